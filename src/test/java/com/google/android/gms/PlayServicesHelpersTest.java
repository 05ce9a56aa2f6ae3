/*
 * Robolectric unit tests that pin the behaviour of several Play services and Firebase helper
 * classes through fixed inputs and expected outputs. Each test builds its own inputs: builder
 * chains whose maps are read back under a prefix, fake packages registered with Robolectric's
 * shadow package manager, a set of Scope objects, or the Robolectric application. The install
 * helper is the only shared step, and it only registers package info for the package test.
 */
package com.google.android.gms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.analytics.a.a;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.util.c;
import com.google.android.gms.common.util.r;
import com.google.android.gms.common.util.t;
import com.google.firebase.internal.TokenHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesHelpersTest {

    @Test
    public void productBuilderPutsEachParameterUnderThePrefix() {
        // Going by the expected pairs below, a(1.5) and the two int calls b(2) and a(3) fill "pr",
        // "qt" and "ps". Java picks each overload by its argument type. The two-argument calls
        // a(4, "gold") and a(5, 7) add keys that carry their index, "cd4" and "cm5".
        a product = new a().a("sku-1").b("Ball").c("Helix").d("Toys").e("Red").f("SPRING").a(1.5).b(2).a(3)
                .a(4, "gold").a(5, 7);
        Map<String, String> params = product.g("pr1");
        // Eleven setters in the chain and eleven entries expected means each setter adds exactly
        // one key and nothing extra appears.
        assertEquals(11, params.size());
        String[][] expected = {{"id", "sku-1"}, {"nm", "Ball"}, {"br", "Helix"}, {"ca", "Toys"}, {"va", "Red"},
                {"cc", "SPRING"}, {"pr", "1.5"}, {"qt", "2"}, {"ps", "3"}, {"cd4", "gold"}, {"cm5", "7"}};
        for (String[] param : expected) {
            // The prefix is joined to each name with no separator, for example "pr1" + "id" gives
            // "pr1id".
            assertEquals(param[1], params.get("pr1" + param[0]));
        }
        // Only one name=value pair is checked, so the order and the rest of the text are not
        // pinned.
        assertTrue(product.toString().contains("id=sku-1"));
    }

    @Test
    public void promotionBuilderPutsEachParameterUnderThePrefix() {
        // Written in full because the simple name c is already taken by the imported
        // common.util.c.
        com.google.android.gms.analytics.a.c promotion = new com.google.android.gms.analytics.a.c()
                .a("promo-1").b("Summer").c("banner").d("top");
        Map<String, String> params = promotion.e("promo1");
        assertEquals(4, params.size());
        assertEquals("promo-1", params.get("promo1id"));
        assertEquals("Summer", params.get("promo1nm"));
        assertEquals("banner", params.get("promo1cr"));
        assertEquals("top", params.get("promo1ps"));
        assertTrue(promotion.toString().contains("cr=banner"));
    }

    @Test
    public void packageStoppedOnlyForAStoppedInstalledPackage() {
        Context app = RuntimeEnvironment.getApplication();
        // Only the first package carries FLAG_STOPPED. The third name is never installed, so its
        // expected false covers an unknown package.
        install(app, "com.example.stopped", ApplicationInfo.FLAG_STOPPED);
        install(app, "com.example.running", 0);
        assertTrue(c.a(app, "com.example.stopped"));
        assertFalse(c.a(app, "com.example.running"));
        assertFalse(c.a(app, "com.example.missing"));
    }

    /**
     * Builds a minimal PackageInfo whose ApplicationInfo carries the given flags, so
     * PackageManager lookups in this test can see it.
     */
    private static void install(Context context, String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void scopesBecomeTheirUris() {
        // LinkedHashSet keeps insertion order, which makes the expected order profile, email
        // fixed.
        LinkedHashSet<Scope> scopes = new LinkedHashSet<>(Arrays.asList(new Scope("profile"), new Scope("email")));
        assertArrayEquals(new String[] {"profile", "email"}, r.a(scopes));
        try {
            r.a(null);
            // Thrown inside the try but not caught by the NullPointerException handler, so a call
            // that returns normally fails the test.
            throw new AssertionError("no exception");
        } catch (NullPointerException e) {
            assertEquals("scopes can't be null.", e.getMessage());
        }
    }

    @Test
    public void noBackupFolderExists() {
        File dir = t.a(RuntimeEnvironment.getApplication());
        assertTrue(dir.isDirectory());
        assertEquals("no_backup", dir.getName());
    }

    @Test
    public void tokenHolderEqualityHashAndText() {
        // Equality and hash follow the token value; two null tokens are equal, while null against
        // "t1" and a bare String are not.
        assertEquals(new TokenHolder("t1"), new TokenHolder("t1"));
        assertEquals(new TokenHolder("t1").hashCode(), new TokenHolder("t1").hashCode());
        assertEquals(new TokenHolder(null), new TokenHolder(null));
        assertEquals(new TokenHolder(null).hashCode(), new TokenHolder(null).hashCode());
        assertNotEquals(new TokenHolder("t1"), new TokenHolder("t2"));
        assertNotEquals(new TokenHolder(null), new TokenHolder("t1"));
        assertNotEquals(new TokenHolder("t1"), "t1");
        assertEquals("TokenHolder{token=t1}", new TokenHolder("t1").toString());
    }
}
