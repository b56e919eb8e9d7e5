/*
 * Lists the comments of one post and, when the opening intent allows it, shows a form that posts a
 * new one. onCreate reads the post id and the allow flag from the intent, wires the adapter and
 * the send button, then fetches the comments. Both that fetch and sendComment use apiService and
 * end in show, which appends one row to the adapter, or in showError, which shows a toast.
 */
package com.valvavan.vhona;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvavan.vhona.models.post.Comment;
import com.valvavan.vhona.network.ApiClient;
import com.valvavan.vhona.network.ApiInterface;
import com.valvavan.vhona.network.Answer;

import java.util.List;

import org.jsoup.Jsoup;

public class CommentActivity extends AppCompatActivity {
    private final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    private ArrayAdapter<String> adapter;
    private EditText nameView, emailView, commentView;
    private int postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // A missing extra gives 0, which is then used as the post id for both fetching and
        // sending.
        postId = getIntent().getIntExtra("comment_post", 0);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.commentList)).setAdapter(adapter);
        // A missing allow_comments counts as false, so the form is hidden while the list still
        // loads.
        if (!getIntent().getBooleanExtra("allow_comments", false))
            findViewById(R.id.commentForm).setVisibility(View.GONE);
        nameView = findViewById(R.id.commentName);
        emailView = findViewById(R.id.commentEmail);
        commentView = findViewById(R.id.commentText);
        findViewById(R.id.commentSend).setOnClickListener(v -> sendComment());
        apiService.getComments(postId).enqueue(new Answer<List<Comment>>() {
            @Override
            public void onBody(List<Comment> comments) {
                for (Comment comment : comments)
                    show(comment);
            }

            @Override
            public void onError(String error) {
                showError(error);
            }
        });
    }

    private void show(Comment comment) {
        // Each row is the author and the formatted date, then on a new line the comment with its
        // HTML reduced to plain text by Jsoup.
        adapter.add(comment.authorName + " · " + DetailActivity.parseDate(comment.date) + "\n"
                + Jsoup.parse(comment.content.getRendered()).text());
    }

    private void showError(String error) {
        Toast.makeText(getApplicationContext(), "Error: " + error, Toast.LENGTH_SHORT).show();
    }

    private void sendComment() {
        String name = nameView.getText().toString().trim();
        String email = emailView.getText().toString().trim();
        String text = commentView.getText().toString().trim();
        // Fields are checked after trimming, so a field holding only spaces blocks the send just
        // like an empty one.
        if (name.isEmpty() || email.isEmpty() || text.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Preencha todos os campos", Toast.LENGTH_SHORT).show();
            return;
        }
        apiService.sendComment(postId, name, email, text).enqueue(new Answer<Comment>() {
            @Override
            public void onBody(Comment comment) {
                // Only the comment box is cleared, which keeps name and email for the next send;
                // the returned comment goes to the end of the list.
                commentView.setText("");
                show(comment);
            }

            @Override
            public void onError(String error) {
                showError(error);
            }
        });
    }
}
