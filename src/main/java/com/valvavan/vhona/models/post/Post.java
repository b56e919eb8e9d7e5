/*
 * A post as Gson parses it from the API and as Room stores it in the posts table, so one class
 * serves both the network response and the offline copy.
 */
package com.valvavan.vhona.models.post;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Entity(tableName = "posts")
public class Post {
    @PrimaryKey
    public int id;
    public String date;
    public String link;
    public String comment_status;
    @SerializedName("author_name")
    public String authorName;
    @SerializedName("comment_count")
    public int commentCount;
    /**
     * Room does not store the category list, so a post read back from the database has null here.
     */
    @Ignore
    public List<Integer> categories;
    /**
     * Title and content flatten into columns with their own prefixes, so their shared field name
     * rendered does not clash.
     */
    @Embedded(prefix = "title_")
    public Rendered title;
    @Embedded(prefix = "content_")
    public Rendered content;
    /**
     * With no prefix, the image's two fields become columns under their own names.
     */
    @Embedded
    @SerializedName("better_featured_image")
    public BetterFeaturedImage betterFeaturedImage;

    public int getId() { return id; }
    public String getDate() { return date; }
    public String getLink() { return link; }
    public String getComment_status() { return comment_status; }
    public String getAuthorName() { return authorName; }
    public int getCommentCount() { return commentCount; }
    public List<Integer> getCategories() { return categories; }
    public Rendered getTitle() { return title; }
    public Rendered getContent() { return content; }
    public BetterFeaturedImage getBetterFeaturedImage() { return betterFeaturedImage; }

    public static class Rendered {
        public String rendered;

        public String getRendered() { return rendered; }
    }

    public static class BetterFeaturedImage {
        @SerializedName("source_url")
        public String sourceUrl;
        @SerializedName("post_thumbnail")
        public String postThumbnail;

        public String getSourceUrl() { return sourceUrl; }
        public String getPostThumbnail() { return postThumbnail; }
    }
}
