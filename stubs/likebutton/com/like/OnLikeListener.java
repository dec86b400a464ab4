// Stand-in for com.github.jd-alexander:LikeButton (com.like.OnLikeListener): told when the button is liked or unliked.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
