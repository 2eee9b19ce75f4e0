package com.project.WhiteCoat.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every reply of the member API: errorCode (0 for success), message, and the
 * payload under "data".
 */
public class NetworkResponse<T> {
    @SerializedName("errorCode")
    public int errorCode;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;
}
