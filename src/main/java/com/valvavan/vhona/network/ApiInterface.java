/*
 * REST calls against the WordPress API under the client's base path: one post by id or by slug,
 * posts filtered for the related list, and reading or sending a post's comments.
 */
package com.valvavan.vhona.network;

import com.valvavan.vhona.models.post.Comment;
import com.valvavan.vhona.models.post.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("posts/{id}")
    Call<Post> getPost(@Path("id") int id);

    @GET("posts")
    Call<List<Post>> getPostBySlug(@Query("slug") String slug);

    /**
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("posts")
    Call<List<Post>> getRelatedPosts(@Query("categories") String categories, @Query("exclude") String exclude,
                                     @Query("per_page") int perPage);

    @GET("comments")
    Call<List<Comment>> getComments(@Query("post") int postId);

    /**
     * The comment is sent as form fields, not as JSON.
     */
    @FormUrlEncoded
    @POST("comments")
    Call<Comment> sendComment(@Field("post") int postId, @Field("author_name") String name,
                              @Field("author_email") String email, @Field("content") String content);
}
