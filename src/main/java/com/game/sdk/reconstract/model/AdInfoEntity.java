/*
 * Holds the protocol_status read from a server reply. optInt gives 0 when the field is missing or
 * not a number.
 */
package com.game.sdk.reconstract.model;

import org.json.JSONObject;

public class AdInfoEntity {
    private final int protocol_status;

    public AdInfoEntity(JSONObject data) {
        protocol_status = data.optInt("protocol_status");
    }

    public int getProtocol_status() {
        return protocol_status;
    }
}
