/*
 * Overlays editable crossword cells on a reader page and keeps them saved with the reader. A touch
 * on a word or cell creates a CrosswordEditText, placed using PageHost's coordinate conversion.
 * Each typed character moves focus to the next cell to the right or below, creating that cell when
 * the page reports one there. The edits list holds the cells in the order they were last visited,
 * and typing or deleting writes the list back to the reader for the printed page. setupPage must
 * run before handleTouch, since both read page, and release drops page, inflater and the
 * listeners.
 */
package com.pelmeza.client.render;

import android.content.Context;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.pelmeza.client.AppUtils;
import com.pelmeza.client.data.CrosswordRect;
import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.SendGA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CrosswordLayout extends RelativeLayout {

    /**
     * Host giving coordinate conversion, cell lookup and the reader; null after release.
     */
    private PageHost page;

    /**
     * Printed page number used as the key for reading and writing rects, or -1 when the page is
     * not a printed page.
     */
    private int zeroBasedPage;
    private TextWatcher textWatcher;
    private View.OnFocusChangeListener focusListener;
    private LayoutInflater inflater;
    /**
     * Cell that the shared text watcher applies changes to; updated by createEdit, the moves,
     * onFocusChanged and deleteEdit.
     */
    private CrosswordEditText focusedEdit;
    /**
     * Cells in visiting order: a move appends the cell it reaches, and deleteEdit relies on this
     * order to step back to the previous cell.
     */
    private List edits;
    /**
     * First cell of the current word, set only when createEdit gets first=true; later cells
     * compare their position with it to pick a direction.
     */
    private CrosswordEditText anchorEdit;
    // 0 = no direction yet, 1 = horizontal (moving right), 2 = vertical (moving down)
    private int direction;
    /**
     * False when the page index is unknown or the reader disallows a crossword; saveRects and
     * handleTouch then do nothing.
     */
    private boolean hasCrossword;

    public CrosswordLayout(Context context) {
        super(context);
        init(context);
    }

    public CrosswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CrosswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Drops cells whose text is empty or a single space from both the list and the view;
     * iterator.remove keeps the iteration valid.
     */
    private void removeEmptyEdits() {
        Iterator iterator = edits.iterator();

        // Remove any empty fields
        while (iterator.hasNext()) {
            CrosswordEditText e = (CrosswordEditText) iterator.next();
            String s = e.getText().toString();

            if (s == null || s.isEmpty() || s.equals(" ")) {
                iterator.remove();
                removeView(e);
            }
        }
    }

    /**
     * Ends the current word by clearing focus, hiding the keyboard and forgetting the anchor;
     * callers reset direction themselves.
     */
    private void clearCurrentFocus() {
        if (focusedEdit != null) {
            // We are done, clearing the current view
            focusedEdit.clearFocus();
            hideKeyboard(getContext(), focusedEdit);
            anchorEdit = null;
        }
    }

    /**
     * Collects each cell's CrosswordRect in list order and hands them to the reader for
     * zeroBasedPage.
     */
    private void saveRects() {
        if (!hasCrossword) {
            return;
        }

        ArrayList arr = new ArrayList<CrosswordRect>();

        for (CrosswordEditText e : (List<CrosswordEditText>)edits) {
            arr.add(e.getRect());
        }

        page.getReader().writeCrosswordRects(arr, zeroBasedPage);
    }

    private void addEdit(String character, RectF docRect, boolean onScreen) {
        createEdit(character, docRect, onScreen, false);
    }

    /**
     * Converts docRect to view coordinates and places the new cell by margins, appends it to edits
     * and makes it focused. onScreen shows the keyboard; loading saved cells passes false. Every
     * cell gets the same shared listeners.
     */
    private void createEdit(String character, RectF docRect, boolean onScreen, boolean first) {
        CrosswordEditText edit = new CrosswordEditText(inflater.getContext());

        RectF viewRect = page.toLocalRect(docRect);
        LayoutParams params = new LayoutParams((int) viewRect.width(), (int) viewRect.height());

        params.leftMargin = (int) viewRect.left;
        params.topMargin = (int) viewRect.top;

        addView(edit, params);
        edits.add(edit);
        focusedEdit = edit;
        edit.setup(new CrosswordRect(character, docRect, zeroBasedPage));

        if (onScreen) {
            AppUtils.focusAndShowKeyboard(getContext(), focusedEdit, InputMethodManager.SHOW_FORCED);
            focusedEdit.selectAll();
        } else {
            focusedEdit.clearFocus();
        }

        // Example: anchor spans x 100–140, y 200–240. A new cell with top 245 and centre x 120 is
        // below, so direction 2. One with left 145 and centre y 220 is to the right, so direction
        // 1. Otherwise direction is 0 and the next character tries right first.
        if (anchorEdit != null){
            if (isBelow(anchorEdit, viewRect)) {
                direction = 2;
            } else if (isRightOf(anchorEdit, viewRect)) {
                direction = 1;
            } else {
                direction = 0;
            }
        }

        if (first) {
            anchorEdit = edit;
        }

        ensureListeners();
        focusedEdit.addTextChangedListener(textWatcher);
        focusedEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * Probes the centre of the cell beneath the focused one. For a cell with left 100, width 40,
     * top 200 and height 40, that gives x=120, y=260. An existing cell there is focused; otherwise
     * the page is asked for a cell rect and a new cell is created. Returns false only when neither
     * exists.
     */
    private boolean tryMoveDown() {
        int count = getChildCount();
        View view = null;
        int x = focusedEdit.getLeft() + focusedEdit.getWidth() / 2;
        int y = focusedEdit.getBottom() + focusedEdit.getHeight() / 2;

        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);

            // Strict comparisons, so a point exactly on an edge matches no cell; every child is
            // expected to be a CrosswordEditText because of the cast.
            if (x > v.getX() && x < v.getRight() && y > v.getY() && y < v.getBottom()) {
                view = v;
                CrosswordEditText editText = (CrosswordEditText)v;

                editText.selectAll();
                // Moves the reached cell to the end of edits so a later deletion steps back to the
                // cell typed just before it.
                edits.add((CrosswordEditText) edits.remove(edits.indexOf(v)));
                this.focusedEdit = editText;
                v.requestFocus();

                break;
            }
        }

        if (view == null) {
            RectF cellRect = page.getCellRectAt(x, y);

            if (cellRect == null) {
                return false;
            } else {
                addEdit(null, cellRect, true);
            }
        }

        return true;
    }

    /**
     * True when viewRect starts past the anchor's right edge and its vertical centre lies within
     * the anchor's top and bottom, inclusive; distance from the anchor is not checked.
     */
    private boolean isRightOf(View anchorEdit, RectF viewRect) {
        if (anchorEdit == null || viewRect == null) {
            return false;
        }

        if (viewRect.left > anchorEdit.getRight()) {
            int y = (int) ((viewRect.top + viewRect.bottom) / 2);

            if (y >= anchorEdit.getTop() && y <= anchorEdit.getBottom()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Mirror of isRightOf: viewRect starts below the anchor and its horizontal centre lies within
     * the anchor's left and right.
     */
    private boolean isBelow(View anchorEdit, RectF viewRect) {
        if (anchorEdit == null || viewRect == null) {
            return false;
        }

        if (viewRect.top > anchorEdit.getBottom()) {
            int x = (int) ((viewRect.left + viewRect.right) / 2);

            if (x >= anchorEdit.getLeft() && x <= anchorEdit.getRight()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same as tryMoveDown, but probes the centre of the cell to the right: x = right + width/2, y
     * = vertical centre.
     */
    private boolean tryMoveRight() {
        int count = getChildCount();
        View view = null;
        int x = focusedEdit.getRight() + focusedEdit.getWidth() / 2;
        int y = focusedEdit.getTop() + focusedEdit.getHeight() / 2;

        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);

            if (x > v.getX() && x < v.getRight() && y > v.getY() && y < v.getBottom()) {
                view = v;
                CrosswordEditText editText = (CrosswordEditText)v;

                editText.selectAll();
                edits.add((CrosswordEditText) edits.remove(edits.indexOf(v)));
                focusedEdit = editText;
                v.requestFocus();

                break;
            }
        }

        if (view == null) {
            RectF cellRect = page.getCellRectAt(x, y);

            if (cellRect == null) {
                return false;
            } else {
                addEdit(null, cellRect, true);
            }
        }

        return true;
    }

    /**
     * Replaces the current cells only when the saved list is non-empty; null or empty keeps them.
     * Cells are created without the keyboard, leaving the last loaded cell as focusedEdit.
     */
    private void loadRects(List rects) {
        if (rects != null && !rects.isEmpty()) {
            if (!edits.isEmpty()) {
                // We already have crosswords so clear just in case
                for (CrosswordEditText v : (List<CrosswordEditText>)edits) {
                    removeView(v);
                }

                edits.clear();
            }

            for (CrosswordRect r : (List<CrosswordRect>)rects) {
                addEdit(r.character, r.getRect(), false);
            }
        }
    }

    /**
     * Runs when a cell's text becomes empty: removes it and focuses the cell before it in edits,
     * wrapping to the last when it was first. With edits [A,B,C], deleting C focuses B and
     * deleting A focuses C. A lone cell leaves nothing focused, and a cell not in the list is
     * ignored.
     */
    private void deleteEdit(CrosswordEditText editText) {
        int idx = edits.indexOf(editText);

        if (idx > 0) {
            editText.clearFocus();
            focusedEdit = (CrosswordEditText) edits.get(idx - 1);
            edits.remove(idx);
            removeView(editText);
            AppUtils.focusAndShowKeyboard(getContext(), focusedEdit, InputMethodManager.SHOW_FORCED);
            focusedEdit.selectAll();
            saveRects();
        } else if (idx == 0 && edits.size() > 1) {
            editText.clearFocus();
            focusedEdit = (CrosswordEditText) edits.get(edits.size() - 1);
            edits.remove(idx);
            removeView(editText);
            AppUtils.focusAndShowKeyboard(getContext(), focusedEdit, InputMethodManager.SHOW_FORCED);
            focusedEdit.selectAll();
            saveRects();
        } else if (idx == 0) {
            editText.clearFocus();
            focusedEdit = null;
            edits.remove(idx);
            removeView(editText);
            saveRects();
        }
    }

    /**
     * Creates the one watcher and focus listener lazily; all cells share them, so the watcher acts
     * on focusedEdit rather than on the cell that changed.
     */
    private void ensureListeners() {
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count >= 1 means characters were inserted, and the whole text is stored as
                    // the cell's character; a deletion goes to deleteEdit.
                    if (count >= 1) {
                        focusedEdit.setCharacter(s.toString());
                        saveRects();

                        // Remove focus immediately otherwise the keyboard thinks we might add a new character
                        focusedEdit.clearFocus();

                        // With no direction, right is tried before down, and whichever succeeds is
                        // locked in. In a locked direction, finding no next cell ends the word and
                        // resets direction.
                        switch (direction) {
                            case 0:
                                if (!tryMoveRight()) {
                                    if (tryMoveDown()) {
                                        direction = 2;
                                    }
                                } else {
                                    direction = 1;
                                }

                                break;
                            case 1:
                                if (!tryMoveRight()) {
                                    direction = 0;
                                    clearCurrentFocus();
                                }
                                break;
                            case 2:
                                if (!tryMoveDown()) {
                                    direction = 0;
                                    clearCurrentFocus();
                                }
                                break;

                            default:
                                ErrorReporter.reportError(
                                        new AssertionError(
                                                "Unsupported direction in crossword"
                                                        + direction));
                                break;
                        }
                    } else {
                        // Empty
                        deleteEdit(focusedEdit);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
        }

        if (focusListener == null) {
            focusListener = this::onFocusChanged;
        }
    }

    /**
     * Returns the first child whose bounds contain the point, edges included, unlike the strict
     * test used by the moves.
     */
    private CrosswordEditText editAt(int x, int y) {
        int count = getChildCount();
        View found = null;

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            if (isInsideX(x, view) && isInsideY(y, view)) {
                found = view;
                break;
            }
        }

        return found != null ? (CrosswordEditText) found : null;
    }

    private boolean isInsideX(int x, View view) {
        return x >= view.getX() && x <= view.getX() + view.getWidth();
    }

    private boolean isInsideY(int y, View view) {
        return y >= view.getY() && y <= view.getY() + view.getHeight();
    }

    private static void hideKeyboard(Context context, View view) {
        AppUtils.hideKeyboard(context, view, 0);
    }

    /**
     * Keeps focusedEdit on whichever cell the user taps, and selects its text so a typed character
     * replaces it.
     */
    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus && view instanceof CrosswordEditText) {
            focusedEdit = (CrosswordEditText)view;
            focusedEdit.selectAll();
        }
    }

    private void detachListeners() {
        if (focusedEdit != null) {
            if (textWatcher != null) {
                focusedEdit.removeTextChangedListener(textWatcher);
            }

            focusedEdit.setOnFocusChangeListener(null);
        }
    }

    /**
     * detachListeners must run before focusedEdit is nulled so it can still reach the cell; child
     * views stay attached.
     */
    public void release() {
        page = null;
        edits.clear();
        inflater = null;
        detachListeners();
        focusedEdit = null;
        anchorEdit = null;
    }

    /**
     * Shared by every constructor; sets the empty list and starting state before any page is set
     * up.
     */
    protected void init(Context context) {
        direction = 0;
        inflater = LayoutInflater.from(context);
        focusedEdit = null;
        edits = new LinkedList();
        anchorEdit = null;
    }

    /**
     * Index -1 marks an unknown page, so nothing is loaded. Otherwise it maps the index to a
     * printed page number, asks the reader whether a crossword is allowed, and loads the saved
     * rects.
     */
    void setupPage(@NonNull PageHost page) {
        this.page = page;

        if (page.getIndex() == -1) {
            // We have no clue what this page is, bailing
            hasCrossword = false;
            return;
        }

        zeroBasedPage = page.getReader().isPrintedPage(page.getIndex()) ? page.getReader().activePageToZeroBasedPrintedPage(page.getIndex()) : -1;
        hasCrossword = page.getReader().canHaveCrossword(page.getIndex());

        List rects = hasCrossword ? page.getReader().getCrosswordRects(zeroBasedPage) : null;

        loadRects(rects);
    }

    boolean hasEdits() {
        return !edits.isEmpty();
    }

    /**
     * Returns true when the crossword consumes the touch. It returns false while the reader GUI is
     * visible, and true on an existing cell, leaving the touch to that cell. hasProgressed chooses
     * a whole word rect over a single cell rect, and starting a word on an empty page sends an
     * analytics event. A touch on nothing resets direction and leaves edit mode.
     */
    boolean handleTouch(int x, int y, boolean hasProgressed) {
        if (page != null && page.getReader().isGUIVisible()) {
            return false;
        }

        if (!hasCrossword) {
            return false;
        }

        CrosswordEditText editText = editAt(x, y);

        if (editText != null) {
            return true;
        }

        if (page != null) {
            RectF rect = null;

            if (hasProgressed) {
                rect = page.getWordRectAt(x, y);

                if (rect != null && edits.isEmpty()) {
                    SendGA.INSTANCE.sendEvent("crossword", "start", null);
                }
            } else {
                rect = page.getCellRectAt(x, y);
            }

            if (rect != null) {
                // Empty cells are removed before the new one is created, so the new, still-empty
                // cell survives while abandoned taps do not pile up.
                removeEmptyEdits();
                createEdit(null, rect, true, true);
                return true;
            }
        }

        direction = 0;
        // Nothing to edit here, leave edit mode
        clearCurrentFocus();
        return false;
    }

    /**
     * Page side of the overlay: converts document rects to this layout's coordinates, finds word
     * or cell rects at a view point, and gives the page index and reader.
     */
    interface PageHost {
        RectF toLocalRect(RectF from);
        RectF getWordRectAt(int x, int y);
        RectF getCellRectAt(int x, int y);
        int getIndex();
        ReaderInterface getReader();
    }
}
