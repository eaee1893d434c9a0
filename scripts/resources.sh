#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that the dependency plugin copied to
# target/aar: their classes go to target/classes, their res to aapt. Hands each id of
# src/main/java/com/mobile/calleridarab/R$id.java to aapt pinned to its number. Debian's aapt
# then writes R.java for the app and for each library, and target/resources.ap_, the resources
# apk that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf $out/aar-unpacked $out/generated-res $out/generated-sources/r
mkdir -p $out/classes $out/aar-unpacked $out/generated-res/values $out/generated-sources/r

res=()
packages=()
for aar in $out/aar/*.aar; do
    dir=$out/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d $out/classes
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt v1 takes no <id> tag in a library's values: it wants <item type="id">.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$dir/res")
    fi
done

{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \(0x[0-9a-fA-F]*\);.*/    <item type="id" name="\1"\/>\n    <public type="id" name="\1" id="\2"\/>/p' \
        'src/main/java/com/mobile/calleridarab/R$id.java'
    echo '</resources>'
} > $out/generated-res/values/ids.xml

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res -S $out/generated-res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $out/generated-sources/r -F $out/resources.ap_
