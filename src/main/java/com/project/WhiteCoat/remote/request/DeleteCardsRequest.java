/*
 * Gson body naming one saved card by its id, sent under the "card_id" key.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

/**
 * The saved card to remove.
 */
public class DeleteCardsRequest {
    @SerializedName("card_id")
    private String cardId;

    public DeleteCardsRequest(String cardId) {
        this.cardId = cardId;
    }
}
