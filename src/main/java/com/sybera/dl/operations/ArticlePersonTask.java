/*
 * Adds no behaviour of its own; construction hands the article id straight to the node task.
 */
package com.sybera.dl.operations;

/**
 * Loads an article's people. They come with the article's node, whose processing stores the
 * people and their article_person rows, so this is the node task under the article id.
 */
public class ArticlePersonTask extends DlNodeTask {

    public ArticlePersonTask(String articleId) {
        super(articleId);
    }
}
