/*
 * Immutable set of three video flags, filled either from a zzaak source or from the nested
 * Builder, then only read back through the getters.
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.zzaak;

public final class VideoOptions {
    private final boolean clickToExpandRequested;
    private final boolean startMuted;
    private final boolean customControlsRequested;

    /**
     * Maps source.b to startMuted, source.c to customControlsRequested and source.d to
     * clickToExpandRequested; the order differs from the field declarations.
     */
    public VideoOptions(zzaak source) {
        this.startMuted = source.b;
        this.customControlsRequested = source.c;
        this.clickToExpandRequested = source.d;
    }

    public final boolean getClickToExpandRequested() {
        return this.clickToExpandRequested;
    }

    public final boolean getCustomControlsRequested() {
        return this.customControlsRequested;
    }

    public final boolean getStartMuted() {
        return this.startMuted;
    }

    private VideoOptions(Builder builder) {
        this.startMuted = builder.startMuted;
        this.customControlsRequested = builder.customControlsRequested;
        this.clickToExpandRequested = builder.clickToExpandRequested;
    }

    public static final class Builder {
        private boolean clickToExpandRequested = false;
        /**
         * The Builder starts muted by default. setStartMuted is its only setter, so options it
         * builds always request neither click-to-expand nor custom controls.
         */
        private boolean startMuted = true;
        private boolean customControlsRequested = false;

        public final VideoOptions build() {
            return new VideoOptions(this);
        }

        public final Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }
    }
}
