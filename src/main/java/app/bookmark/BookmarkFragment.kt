package app.bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.databinding.BookmarkFragmentBaseBinding
import app.resources.StyleIds
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.reader.ReaderContentViewModel2

/**
 * The reader's bookmark panel, opened from the "page saved" notification: the description typed in it becomes the new
 * bookmark's (ReaderContentViewModel2.replaceBookmarkDescription). A dialog on large screens, else full screen.
 */
class BookmarkFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleIds.PelmezaDesignSystem_Theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val reader = ViewModelProvider(requireActivity())[ReaderContentViewModel2::class.java]
        val bookmark = ViewModelProvider(this)[BookmarkViewModel::class.java]
        val layout = if (PelmezaClient.getInstance().isLargeScreen) LayoutIds.bookmark_fragment_dialog else LayoutIds.bookmark_fragment_fullscreen
        val binding = DataBindingUtil.inflate<BookmarkFragmentBaseBinding>(inflater, layout, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(bookmark)
        binding.setItem(bookmark)
        binding.setController(reader)
        binding.actionBar?.setReaderViewModel(reader)
        // the save button can be used once a description is typed
        bookmark.inputText.observe(viewLifecycleOwner) { bookmark.setChecked(!it.isNullOrBlank()) }
        val save = View.OnClickListener {
            reader.replaceBookmarkDescription(bookmark.inputText.value.orEmpty().trim())
            dismiss()
        }
        (binding.saveButton ?: binding.actionButton)?.setClickListener(save)
        binding.titleView?.setOnClickListener(save)
        (binding.imageView ?: binding.closeButton)?.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        fun show(fragmentManager: FragmentManager) = BookmarkFragment().show(fragmentManager, "BookmarkFragment")
    }
}
