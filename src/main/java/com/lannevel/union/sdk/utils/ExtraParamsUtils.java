/*
 * The extra parameters a reward request carries to the network, as a JSON string: the app, the
 * slot and the unit it is for, and the scene.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONObject;

public final class ExtraParamsUtils {

    public static String getExtraParams(String appId, UnionAdSlot slot) {
        JSONObject params = new JSONObject();
        try {
            params.put("app_id", appId == null ? "" : appId);
            if (slot != null) {
                params.put("slot_id", slot.getSlotId());
                params.put("unit_id", slot.getUnitId());
                params.put("scene", slot.getScene());
            }
        } catch (Exception e) {
        }
        return params.toString();
    }
}
