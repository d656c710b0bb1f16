package com.android.volley.toolbox;

import android.content.Context;

import e.b.a.t;

/**
 * Stand-in for Volley's Volley factory (its obfuscated name).
 */
public class d0 {
    /** newRequestQueue */
    public static t a(Context context) {
        return new t();
    }
}
