package ru.branolin.scheduler.dialogs;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;

@SuppressWarnings("unused")
/**
 * <p/>Minimalistic file explorer that allows to choose either directory or file.
 * It doesn't have any settings such as 'allow create new directory' ect. but
 * shows directories first, files second. Files and directories are sorted by
 * names.
 */
public final class FileChooserDialog extends MessageDialog implements
        ListView.OnItemClickListener {
    private ListView fileList;
    private File initialFile = null;
    private File currentDir;
    /**
     * Last clicked file. It is reset to null when a directory is entered, and the Add button reads
     * it.
     */
    File selectedFile;
    /**
     * Compared with lowercased names, so it must be lowercase, e.g. ".txt". Null accepts every
     * readable file.
     */
    String extensionFilter = null;
    FileSelectionListener selectionListener;

    /**
     * Creates file chooser with no file filter.
     */
    public FileChooserDialog(final Context context) {
        super(context);
        // Kept open after Add with no selection; ChooserButtonListener dismisses the dialog
        // itself.
        disableAutoDismiss();
        // dialog has default layout, let's inflate chooser view and show it
        inflateChooserView();
        // inflateChooserView must run first, otherwise getChooserView returns null here.
        fileList = (ListView) getChooserView().findViewById(R.id.chooseFileList);
        fileList.setOnItemClickListener(this);
        setPositiveText(StringResources.getString(R.string.addBtn));
        setNegativeText(StringResources.getString(R.string.cancelBtn));
        // handle clicks on buttons
        listener = new ChooserButtonListener(this);
    }

    /**
     * Make list height of it fills its parent wrapping all content and doesn't
     * use scroll panel. For example, it helps to use multiple lists in one
     * scroll view seemingly that they are separate views. This technique is
     * used in file chooser.
     *
     * @param list list view to apply calculations
     */
    private static void fitListHeight(final ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        ViewGroup.LayoutParams params;
        final int desiredWidth = View.MeasureSpec
                .makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);

        View listItem = null;

        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes the previous row back as convertView; the row is measured and discarded.
            listItem = adapter.getView(i, listItem, list);

            // if it is the first item, define layout params
            if (i == 0) {
                params = new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                listItem.setLayoutParams(params);
            }

            // Calculate child view width and height
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            // sum list content height
            totalHeight += listItem.getMeasuredHeight();
        }

        params = list.getLayoutParams();
        // Rows plus dividers between them. Example: 3 rows of 48 px with 2 px dividers give 3*48 +
        // 2*2 = 148.
        params.height = totalHeight + (list.getDividerHeight() * (adapter
                .getCount() - 1));
        list.setLayoutParams(params);
    }

    /**
     * Loads directory as list into dialog view.
     *
     * @param dir directory to be loaded.
     */
    private void loadDirectory(final File dir) {
        // set current dir as dir provided
        currentDir = dir;
        // check that directory exists
        if (!dir.exists()) {
            return;
        }
        // Both filters drop unreadable entries. A null result means the directory could not be
        // listed.
        File[] dirs = dir.listFiles(new DirectoryFilter(this));
        File[] files = dir.listFiles(new ExtensionFileFilter(this));
        // directory may exist but not be listable
        if (dirs == null) {
            dirs = new File[0];
        }
        if (files == null) {
            files = new File[0];
        }
        String[] names;
        int counter = 0;
        // if it is not the root of file system
        if (dir.getParentFile() != null) {
            // reserve the first item for the parent directory link
            names = new String[dirs.length + files.length + 1];
            names[counter++] = "..";
        } else {
            names = new String[dirs.length + files.length];
        }
        // sort directories and files
        Arrays.sort(dirs);
        Arrays.sort(files);
        // append directories first (as they are at the top of list)
        for (File file : dirs) {
            names[counter++] = file.getName();
        }
        // append files
        for (File file : files) {
            names[counter++] = file.getName();
        }
        // If the dialog is already created, this updates the title view in place.
        setTitle(currentDir.getPath());

        final ListItemAdapter adapter = new ListItemAdapter(getContext());
        for (final String str : names) {
            final Map<Integer, Object> data = new HashMap<Integer, Object>();
            // Key 0 holds the display name. ListItemAdapter and onItemClick both read that key.
            data.put(0, str);
            adapter.add(new ListItem(data));
        }
        fileList.setAdapter(adapter);
        // Sizes the list to its content so it does not scroll on its own inside the dialog.
        fitListHeight(fileList);
    }

    /**
     * Sets listener to be called when user selects a file in the chooser.
     *
     * @param listener file selection listener to handle selection.
     * */
    public final FileChooserDialog
    setFileSelectionListener(FileSelectionListener listener) {
        selectionListener = listener;
        return this;
    }

    /**
     * Sets initial path that will show in chooser. The dialog is opened in
     * the parent directory of this path.
     *
     * @param initialPath path to be set as initial
     */
    public final void setInitialPath(final String initialPath) {
        // A path that does not exist is ignored, and the previous initial file is kept.
        if (new File(initialPath).exists()) {
            initialFile = new File(initialPath);
        }
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, int position, final long id) {
        final ListItem item = (ListItem) fileList.getItemAtPosition(position);

        final String fileName = (String) item.values.get(0);

        final File file;
        // ".." is only listed when a parent exists, so getParentFile is non-null here.
        if (fileName.equals("..")) {
            file = currentDir.getParentFile();
        } else
            file = new File(currentDir, fileName);
        selectedFile = file;
        // Entering a directory clears the selection, so only a clicked file stays selected for
        // Add. A file click also notifies selectionListener at once.
        if (file.isDirectory()) {
            loadDirectory(file);
            selectedFile = null;
        } else // if it is not directory
            if (selectionListener != null) {
                selectionListener.onFileSelected(file);
            }
    }

    @Override
    public final void show() {
        // Reloads on every show, so reopening starts from the parent of the initial file, or from
        // external storage if it has no parent.
        if (initialFile != null) {
            if (initialFile.getParent() != null)
                loadDirectory(new File(initialFile.getParent()));
            else
                loadDirectory(Environment.getExternalStorageDirectory());

        } else
            loadDirectory(Environment.getExternalStorageDirectory());

        super.show();
    }
}
