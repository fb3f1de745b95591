/*
 * Declares the multipart upload. Each params entry becomes a named part, each file part is sent as
 * built, and the whole is posted to upload and parsed into Ack.
 */
package com.prinolix.qrcode.hunan.huaihua.net.fileupload;

import com.tomyang.whpe.qrcode.bean.ack.Ack;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface FileService {
    @Multipart
    @POST("upload")
    Call<Ack> uploadFile(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);
}
