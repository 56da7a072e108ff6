package com.pelmeza.client.parseddata;

import java.util.ArrayList;
import java.util.List;

/**
 * An article as lists and the content gate deliver it, also kept as a saved article.
 */
public class Article {

    public String article_id;

    public String publication_id;

    /**
     * Title of the publication the article is from.
     */
    public String title;

    public String head_line;

    /**
     * Start of the article text.
     */
    public String body;

    /**
     * Base URL of the article image, when it has no {@link #images}.
     */
    public String imageurl;

    public String published_date;

    public int publication_type;

    public String search_highlight;

    public List<Image> images = new ArrayList<>();

    /**
     * Length of the text-to-speech audio of the article.
     */
    public int tts_duration_seconds;

    /**
     * The article id, never null.
     */
    public String unwrappedId() {
        return article_id == null ? "" : article_id;
    }

    /**
     * Listening time of the article, in whole minutes rounded up.
     */
    public int durationInMinutes() {
        return (Math.max(tts_duration_seconds, 0) + 59) / 60;
    }

    /**
     * The URL of the variant of the article image that fits a view of the given height best: the lowest one at
     * least that high, or the highest one when none is. Null when the article has no image variants.
     *
     * @param styleClass style of the item the image is shown in
     * @param height height of the view in pixels
     */
    public String getUrlForBestArticleImageWithStyle(String styleClass, int height) {
        if (images == null || images.isEmpty() || images.get(0) == null) {
            return null;
        }
        Variant best = null;
        Variant highest = null;
        for (Variant variant : images.get(0).getVariants()) {
            if (variant == null || variant.getUrl() == null) {
                continue;
            }
            int variantHeight = variant.getHeight() == null ? 0 : variant.getHeight();
            if (highest == null || variantHeight > heightOf(highest)) {
                highest = variant;
            }
            if (variantHeight >= height && (best == null || variantHeight < heightOf(best))) {
                best = variant;
            }
        }
        if (best == null) {
            best = highest;
        }
        return best == null ? null : best.getUrl();
    }

    /**
     * The URL of the article image when it has no image variants: the given image URL, or null when blank.
     *
     * @param imageUrl base URL of the article image
     * @param styleClass style of the item the image is shown in
     */
    public String getUrlForBestArticleImageWithoutStyle(String imageUrl, String styleClass) {
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            return null;
        }
        return imageUrl;
    }

    private static int heightOf(Variant variant) {
        return variant.getHeight() == null ? 0 : variant.getHeight();
    }
}
