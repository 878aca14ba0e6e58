/*
 * Screen that shows an article's comments and lets the user post a new one. newInstance puts the
 * article id, title and parent title into the intent, and the getters read them back. The post
 * button checks the text, asks for confirmation, shows a progress dialog and builds a
 * CommentPostRequest. That request's AddCommentListener callbacks are posted to the main thread,
 * where they dismiss the dialog, report the result and update the CommentListFragment. The latest
 * request is kept in mPostRequest so that onDestroy can close it.
 */
package com.sybera.dl.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.fragments.CommentListFragment;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.networkrequests.CommentPostRequest;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;

public class CommentListActivity extends BaseFragmentActivity {

    /**
     * Message shown in the indeterminate progress dialog while a post is pending.
     */
    private static final String POSTING = "Posting...";

    /**
     * Only the latest request is kept: each post replaces it, and onDestroy closes whichever one
     * is current.
     */
    private CommentPostRequest mPostRequest;
    private ProgressDialog mProgressDialog;

    // Public interface for launching the activity
    public static final void newInstance(Context context, String articleId,
            String articleTitle, String articleParentTitle) {
        Intent intent = new Intent(context, CommentListActivity.class);

        // Add the values into the intent
        intent.putExtra(Extras.ARTICLE_ID, articleId);
        intent.putExtra(Extras.ARTICLE_TITLE, articleTitle);
        intent.putExtra(Extras.ARTICLE_PARENT_TITLE, articleParentTitle);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(
                getResources().getString(R.string.comment));

        // Created once and reused for every post. It is shown on confirmation and dismissed in
        // both the success and failure callbacks.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(POSTING);

        TextView articleTitleTextView = (TextView) findViewById(R.id.article_title);
        String articleTitleString = getArticleTitle();
        articleTitleTextView.setText(articleTitleString);

        TextView articleParentTitleTextView = (TextView) findViewById(R.id.parent_title);
        String articleParentTitleString = getParentArticleTitle();
        articleParentTitleTextView.setText(articleParentTitleString);

        // Tapping the title header scrolls the comment list back to its first row.
        findViewById(R.id.title_section).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListView commentsListView = (ListView) findViewById(R.id.comment_list);
                        commentsListView.setSelection(0);
                    }
                });

        // Set the post button Add comment listeners
        Button postCommentButton = (Button) findViewById(R.id.post_comment_button);
        postCommentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Post data on Flurry analytics
                FlurryAnalyticsUtils.postArticleComment(getArticleId());

                String commentText = ((EditText) findViewById(R.id.comment_edittext))
                        .getText().toString();

                // The text is trimmed only for this check. Whitespace-only input just clears the
                // field and skips the dialog; other text is posted untrimmed.
                if (!TextUtils.isEmpty(commentText.trim())) {

                    // Add an alert dialog to confirm posting an comment
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            CommentListActivity.this);

                    // set alert dialog message
                    alertDialogBuilder
                            .setMessage("Are you sure you want to post this comment?");

                    alertDialogBuilder.setTitle("Confirm post");

                    // set positive button: Yes message
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    // Show progress dialog
                                    mProgressDialog.show();
                                    // The progress dialog is shown before the request is built.
                                    // The keyboard is hidden afterwards, once
                                    // makeCommentPostRequest has already read and cleared the
                                    // field.
                                    makeCommentPostRequest();

                                    // Hide the keyboard
                                    EditText commentEditText = (EditText) findViewById(R.id.comment_edittext);
                                    commentEditText.clearFocus();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(
                                            commentEditText.getWindowToken(), 0);
                                }
                            });

                    // set negative button: No message
                    alertDialogBuilder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();
                } else {
                    resetCommentField();
                }
            }

            // Gathers the article id from the intent and the name and email from
            // AcmPreferenceManager. The comment text must be read before resetCommentField clears
            // the field. The fragment is told about the post through addedNewPost right after the
            // request is built, without waiting for the callback.
            private void makeCommentPostRequest() {
                String articleId = getIntent().getStringExtra(
                        Extras.ARTICLE_ID);
                String name = AcmPreferenceManager.getInstance()
                        .getFullName();
                String email = AcmPreferenceManager.getInstance().getEmail();
                EditText EditView = (EditText) findViewById(R.id.comment_edittext);
                String commentText = EditView.getText().toString();
                resetCommentField();

                // The handler is bound to the main looper, so the callback bodies can touch views
                // and dialogs whatever thread calls them.
                final Handler handler = new Handler(Looper.getMainLooper());
                AddCommentListener addCommentListener = new AddCommentListener() {

                    @Override
                    public void onSucess() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Dismiss the dialog
                                mProgressDialog.dismiss();

                                // Move list to the last comment
                                ListView listView = (ListView) findViewById(R.id.comment_list);
                                // Selecting getCount(), one past the last index, scrolls the list
                                // to its end.
                                listView.setSelection(listView.getCount());

                                Toast.makeText(CommentListActivity.this,
                                        "Successfully posted comment",
                                        Toast.LENGTH_LONG).show();

                                // Update the view
                                CommentListFragment commentListFragment = (CommentListFragment) getSupportFragmentManager()
                                        .findFragmentById(
                                                R.id.fragment_comment_list);

                                // Refresh Comment list ListView
                                Cursor dlnodeCountCursor = DatasetUtils
                                        .getCursor(DatasetUtils
                                                .getDlNodeCountUri(
                                                        getArticleId(),
                                                        DlNodeCountTable.CountType.COMMENT));

                                if (dlnodeCountCursor.moveToFirst()) {
                                    int countColIndex = dlnodeCountCursor
                                            .getColumnIndex("count");
                                    int total = dlnodeCountCursor
                                            .getInt(countColIndex);

                                    // Reload the comments when the count is
                                    // 0 or 1
                                    if (total == 1 || total == 0) {
                                        // Initiate refresh of the comment DB
                                        commentListFragment.loadComments(0);
                                    }
                                }
                                // The cursor is closed whether or not moveToFirst found a row.
                                dlnodeCountCursor.close();

                                // The empty-state view is hidden and the list shown every time, so
                                // the list appears even when the article had no comments before.
                                commentListFragment.getView().findViewById(
                                        R.id.no_content).setVisibility(
                                        View.GONE);
                                commentListFragment.getView().findViewById(
                                        R.id.comment_list).setVisibility(
                                        View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final AcmRestError error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Dismiss the dialog
                                mProgressDialog.dismiss();
                                // The detail message from AcmRestError is appended so the user
                                // sees why the post failed.
                                Toast.makeText(
                                        CommentListActivity.this,
                                        "Comment post failed: "
                                                + error.getDetailedMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                };

                // Create the comment post request
                mPostRequest = new CommentPostRequest(articleId, name,
                        email, "", commentText, addCommentListener);
                // Notify the fragment of the new post
                CommentListFragment commentListFragment = (CommentListFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_comment_list);
                commentListFragment.addedNewPost();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAnalyticsUtils.onArticleComments(getArticleId());
    }

    private void resetCommentField() {
        // Reset the text field
        EditText editText = (EditText) findViewById(R.id.comment_edittext);
        editText.setText("");
    }

    // Helper method to return back the article id
    public String getArticleId() {
        return getIntent().getStringExtra(Extras.ARTICLE_ID);
    }

    public String getArticleTitle() {
        return getIntent().getStringExtra(Extras.ARTICLE_TITLE);
    }

    public String getParentArticleTitle() {
        return getIntent().getStringExtra(Extras.ARTICLE_PARENT_TITLE);
    }

    private void showLoading() {
        // Show the progress bar and hide the fragment
        findViewById(R.id.comment_list).setVisibility(View.INVISIBLE);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        findViewById(R.id.no_content).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Null until the first post has been made; otherwise the current request is closed along
        // with the activity.
        if (mPostRequest != null)
            mPostRequest.closeRequest();
        super.onDestroy();
    }

    @Override
    public UpNavigationType getUpNavigationType() {
        return UpNavigationType.BACK;
    }

    @Override
    public void getUpIntentExtras(Intent upIntent) {
    }

    @Override
    public boolean needToSkipLevel() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    /**
     * Intent keys shared by newInstance and the three getters.
     */
    private static final class Extras {
        private static final String ARTICLE_ID = "article_id";
        private static final String ARTICLE_TITLE = "article_title";
        private static final String ARTICLE_PARENT_TITLE = "article_parent_title";
    }

    /**
     * Callback passed to CommentPostRequest. The implementation in this activity reposts both
     * outcomes to the main thread before touching the UI.
     */
    public interface AddCommentListener {
        public void onSucess();

        public void onFailure(AcmRestError error);
    }

}
