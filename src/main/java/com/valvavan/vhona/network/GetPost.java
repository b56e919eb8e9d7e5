/*
 * Fetches one post and reports it to a listener. Callers set either a post id or a slug, then the
 * listener, and then call execute. A non-zero id takes priority; otherwise the slug query runs and
 * its first match is used.
 */
package com.valvavan.vhona.network;

import android.content.Context;

import com.valvavan.vhona.models.post.Post;

import java.util.List;

public class GetPost {
    private final ApiInterface apiService;
    private int postId;
    private String slug;
    /**
     * Must be set before execute, because both callbacks call it directly.
     */
    private Listner listner;

    public interface Listner {
        void onSuccess(Post value);

        void onError(String error);
    }

    public GetPost(ApiInterface apiService, Context context) {
        this.apiService = apiService;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void execute() {
        // Zero is the default, so without setPostId the slug path runs.
        if (postId != 0) {
            apiService.getPost(postId).enqueue(new Answer<Post>() {
                @Override
                public void onBody(Post body) {
                    listner.onSuccess(body);
                }

                @Override
                public void onError(String error) {
                    listner.onError(error);
                }
            });
        } else {
            apiService.getPostBySlug(slug).enqueue(new Answer<List<Post>>() {
                @Override
                public void onBody(List<Post> body) {
                    // An empty result for the slug reports an error that names the slug, rather
                    // than a success with no post.
                    if (body.isEmpty())
                        listner.onError("nenhum artigo com o slug " + slug);
                    else
                        listner.onSuccess(body.get(0));
                }

                @Override
                public void onError(String error) {
                    listner.onError(error);
                }
            });
        }
    }
}
