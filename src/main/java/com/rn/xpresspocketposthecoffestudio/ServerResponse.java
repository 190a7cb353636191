package com.rn.xpresspocketposthecoffestudio;

/**
 * The JSON answer of upload_file.php, read by Retrofit's Gson converter: {"success":true} or
 * {"success":1}. Gson reads either form into the string.
 */
class ServerResponse {

    String success;

    boolean getSuccess() {
        return "true".equals(success) || "1".equals(success);
    }

    @Override
    public String toString() {
        return "success=" + success;
    }
}
