/*
 * Retrofit interface that posts one file and a menu_id part as a multipart request to
 * upload_file.php, decoding the reply as ServerResponse.
 */
package com.rn.xpresspocketposthecoffestudio;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

interface ApiConfig {

    @Multipart
    @POST("upload_file.php")
    Call<ServerResponse> uploadMulFile(
            @Part MultipartBody.Part file, @Part("menu_id") RequestBody menu_id);

}
