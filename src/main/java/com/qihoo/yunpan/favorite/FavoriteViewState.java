/*
 * The four screen states that setViewState switches between.
 */
package com.qihoo.yunpan.favorite;

enum FavoriteViewState {
		List,
		Progress,
		Empty,
		NetError
}
