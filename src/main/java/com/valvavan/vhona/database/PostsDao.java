/*
 * Room access to saved posts: it finds one post by id, or stores posts and replaces any row that
 * already has the same id.
 */
package com.valvavan.vhona.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valvavan.vhona.models.post.Post;

@Dao
public interface PostsDao {
    @Query("SELECT * FROM posts WHERE id = :postId")
    Post findByPostId(int postId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Post... posts);
}
