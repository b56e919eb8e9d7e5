/*
 * JSON shape of one comment as the comments endpoint returns it, parsed by Gson.
 */
package com.valvavan.vhona.models.post;

import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("author_name")
    public String authorName;
    public String date;
    public Post.Rendered content;
}
