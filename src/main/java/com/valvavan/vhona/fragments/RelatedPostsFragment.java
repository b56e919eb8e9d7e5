/*
 * Lists the plain-text titles of posts fetched for the given categories, leaving out the excluded
 * ids, and opens the tapped post in DetailActivity. newInstance packs the query into the arguments
 * bundle, and onViewCreated reads it back and requests the posts. The response fills the posts
 * list and the adapter in the same order, so onListItemClick can map a row position straight to
 * its Post.
 */
package com.valvavan.vhona.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.valvavan.vhona.DetailActivity;
import com.valvavan.vhona.models.post.Post;
import com.valvavan.vhona.network.ApiClient;
import com.valvavan.vhona.network.ApiInterface;
import com.valvavan.vhona.network.Answer;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class RelatedPostsFragment extends ListFragment {
    /**
     * Kept beside the adapter's title strings: row i of the list is posts.get(i), which holds only
     * while both lists are appended together.
     */
    private final List<Post> posts = new ArrayList<>();

    public static RelatedPostsFragment newInstance(int count, String categories, String exclude) {
        Bundle args = new Bundle();
        args.putInt("count", count);
        args.putString("categories", categories);
        args.putString("exclude", exclude);
        RelatedPostsFragment fragment = new RelatedPostsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
        // The arguments must have been set, as newInstance does, or requireArguments throws.
        Bundle args = requireArguments();
        ApiClient.getClient().create(ApiInterface.class)
                .getRelatedPosts(args.getString("categories"), args.getString("exclude"), args.getInt("count"))
                .enqueue(new Answer<List<Post>>() {
                    @Override
                    public void onBody(List<Post> body) {
                        posts.addAll(body);
                        for (Post post : body)
                            adapter.add(Jsoup.parse(post.getTitle().getRendered()).text());
                    }

                    @Override
                    public void onError(String error) {
                        // On failure the list simply stays empty, and only the log shows why.
                        Log.e("RelatedPosts", "Falha: " + error);
                    }
                });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Post post = posts.get(position);
        Intent intent = new Intent(requireContext(), DetailActivity.class);
        intent.putExtra(DetailActivity.ARG_POSTID, post.getId());
        intent.putExtra(DetailActivity.ARG_TITLE, post.getTitle().getRendered());
        // The image extra is added only when the post has a featured image, so DetailActivity gets
        // no image key otherwise.
        if (post.getBetterFeaturedImage() != null)
            intent.putExtra(DetailActivity.ARG_IMAGE, post.getBetterFeaturedImage().getPostThumbnail());
        intent.putExtra(DetailActivity.ARG_DATESTRING, post.getDate());
        intent.putExtra(DetailActivity.ARG_COMMENT_COUNT, post.getCommentCount());
        startActivity(intent);
    }
}
