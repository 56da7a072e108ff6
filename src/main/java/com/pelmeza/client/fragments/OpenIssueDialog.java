package com.pelmeza.client.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelmeza.client.R;
import com.pelmeza.client.activity.MainPagerActivity;
import com.pelmeza.client.data.ContentReference;

/**
 * Offers to open the issue a standalone article comes from. Its arguments name the issue
 * (ARTICLE_OPEN_ISSUE_TITLE, ARTICLE_OPENISSUE_DATE, ARTICLE_OPENISSUE_ISSUE_ID, ARTICLE_OPENISSUE_PUBLICATION_TYPE);
 * opening it goes through the app's issue link, which the main screen opens.
 */
public class OpenIssueDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String title = args.getString("ARTICLE_OPEN_ISSUE_TITLE");
        String date = args.getString("ARTICLE_OPENISSUE_DATE");
        String issueId = args.getString("ARTICLE_OPENISSUE_ISSUE_ID");
        int publicationType = args.getInt("ARTICLE_OPENISSUE_PUBLICATION_TYPE");

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(date)
                .setNegativeButton(R.string.str_cancel, null);
        if (issueId != null) {
            builder.setPositiveButton(R.string.popup_open_and_read, (dialog, which) -> openIssue(issueId, publicationType));
        }
        return builder.create();
    }

    private void openIssue(String issueId, int publicationType) {
        String link = ContentReference.Companion.issueComponentsToPelmezaSchemeLink(publicationType, issueId, 1);
        Intent intent = new Intent(requireContext(), MainPagerActivity.class);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }
}
