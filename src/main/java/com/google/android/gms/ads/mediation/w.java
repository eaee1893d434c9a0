package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

public class w {
    private String a;
    private List<com.google.android.gms.ads.formats.a_2.b_2> b;
    private String c;
    private com.google.android.gms.ads.formats.a_2.b_2 d;
    private String e;
    private String f;
    private Double g;
    private String h;
    private String i;
    private com.google.android.gms.ads.VideoController j;
    private boolean k;
    private View l;
    private View m;
    private Object n;
    private boolean p;
    private boolean q;
    private float r;
    private Bundle o = new Bundle();

    public final void A(boolean z) {
        this.q = z;
    }

    public final void B(boolean z) {
        this.p = z;
    }

    public final void C(String str) {
        this.i = str;
    }

    public final void D(Double d) {
        this.g = d;
    }

    public final void E(String str) {
        this.h = str;
    }

    public final void H(com.google.android.gms.ads.VideoController controller) {
        this.j = controller;
    }

    public final View I() {
        return this.m;
    }

    public final Object J() {
        return this.n;
    }

    public final void K(Object obj) {
        this.n = obj;
    }

    public View a() {
        return this.l;
    }

    public final String b() {
        return this.f;
    }

    public final String c() {
        return this.c;
    }

    public final String d() {
        return this.e;
    }

    public final Bundle g() {
        return this.o;
    }

    public final String h() {
        return this.a;
    }

    public final com.google.android.gms.ads.formats.a_2.b_2 i() {
        return this.d;
    }

    public final List<com.google.android.gms.ads.formats.a_2.b_2> j() {
        return this.b;
    }

    public float k() {
        return this.r;
    }

    public final boolean l() {
        return this.q;
    }

    public final boolean m() {
        return this.p;
    }

    public final String n() {
        return this.i;
    }

    public final Double o() {
        return this.g;
    }

    public final String p() {
        return this.h;
    }

    public final com.google.android.gms.ads.VideoController q() {
        return this.j;
    }

    public boolean s() {
        return this.k;
    }

    public final void u(String str) {
        this.f = str;
    }

    public final void v(String str) {
        this.c = str;
    }

    public final void w(String str) {
        this.e = str;
    }

    public final void x(String str) {
        this.a = str;
    }

    public final void y(com.google.android.gms.ads.formats.a_2.b_2 image) {
        this.d = image;
    }

    public final void z(List<com.google.android.gms.ads.formats.a_2.b_2> list) {
        this.b = list;
    }

    public void F(View view, Map<String, View> map, Map<String, View> map2) {
        throw null;
    }

    public void G(View view) {
    }

    public float e() {
        return 0.0f;
    }

    public float f() {
        return 0.0f;
    }

    public void r(View view) {
    }

    public void t() {
    }
}
