package com.rn.xpresspocketposthecoffestudio;

/**
 * The JSON answer of upload_file.php, read by Retrofit's Gson converter: {"success":true}.
 */
class ServerResponse {

    boolean success;

    boolean getSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "success=" + success;
    }
}
