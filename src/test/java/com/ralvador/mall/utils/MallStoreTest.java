/*
 * Checks the mall's local stores and helpers directly, with no server involved. It covers
 * CouponStore's saved coupon choice and cached cancel reasons, AudienceStore's list kept by id,
 * CountDownManager's ticks on the main looper, and FormValidator's checks.
 */
package com.ralvador.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.data.store.AudienceStore;
import com.ralvador.mall.model.AudienceModel;
import com.ralvador.mall.model.CouponModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mall's local store and its sale countdown clock. */
@RunWith(RobolectricTestRunner.class)
public class MallStoreTest {

    /**
     * An audience with only id and name set. remove is given one whose name is null, so removal is
     * expected to match on id alone.
     */
    private static AudienceModel audience(String id, String name) {
        AudienceModel model = new AudienceModel();
        model.id = id;
        model.name = name;
        return model;
    }

    @Test
    public void theCouponChoiceStartsFreshAndIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        CouponModel fresh = CouponStore.load(context);
        // Before anything is saved, load returns a default with is_first true and coupon_position
        // -1.
        assertTrue(fresh.is_first);
        assertEquals(-1, fresh.coupon_position);

        fresh.is_first = false;
        fresh.coupon_position = 2;
        CouponStore.save(context, fresh);

        // getConfig reads back what save stored, through a separate call.
        assertFalse(CouponStore.getConfig(context).is_first);
        assertEquals(2, CouponStore.getConfig(context).coupon_position);
    }

    @Test
    public void cancelReasonsAreOneEntryUnderEveryName() {
        Context context = RuntimeEnvironment.getApplication();
        // A single save through saveCouponCode is read back by both cancel-reason getters.
        CouponStore.saveCouponCode(context, "{\"list\":[]}");

        assertEquals("{\"list\":[]}", CouponStore.getCancelReasonCache(context));
        assertEquals("{\"list\":[]}", CouponStore.getCachedCancelReason(context));
    }

    @Test
    public void anAudienceIsUpdatedAndRemovedById() {
        AudienceStore.saveAudiences(Arrays.asList(audience("1", "Ann"), audience("2", "Bo")));

        // Id 3 was never saved, so updating it adds nothing. After 2 is renamed and 1 is removed,
        // only Bob is left.
        AudienceStore.update(audience("2", "Bob"));
        AudienceStore.update(audience("3", "Cy"));
        AudienceStore.remove(audience("1", null));

        List<AudienceModel> stored = AudienceStore.loadAudiences();
        assertEquals(1, stored.size());
        assertEquals("Bob", stored.get(0).name);
    }

    @Test
    public void aCountdownTicksEverySecondUntilZero() {
        List<String> ticks = new ArrayList<>();
        Object owner = new Object();
        CountDownManager.getInstance().register(owner, (id, finished, left) -> ticks.add(id + ":" + finished + ":" + left));
        // Starting at 2 is expected to tick 1 unfinished and then 0 finished. No tick is expected
        // for the starting 2 itself.
        CountDownManager.getInstance().start("sale", 2);

        // Five seconds of main-looper time covers the two-second count with room to spare, so a
        // tick after zero would show up in the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Unregistering the owner keeps this callback off the shared manager in later tests.
        CountDownManager.getInstance().unregister(owner);

        assertEquals(Arrays.asList("sale:false:1", "sale:true:0"), ticks);
    }

    @Test
    public void formChecksRejectBadTaxNumbersAndMobiles() {
        assertTrue(FormValidator.checkTaxNumber("91350100M000100Y43", "tax"));
        assertFalse(FormValidator.checkTaxNumber("12345", "tax"));
        assertTrue(FormValidator.checkMobile("13800138000", "mobile"));
        assertFalse(FormValidator.checkMobile("2380013800", "mobile"));
        // A string made only of spaces counts as empty.
        assertFalse(FormValidator.checkNotEmpty("  ", "empty"));
        assertNull(CouponStore.getInvoice());
    }
}
