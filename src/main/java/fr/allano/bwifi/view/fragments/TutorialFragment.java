/*
 * Builds one page of a four-step tutorial. newInstance stores the page index in the arguments
 * under "index", and onCreateView reads it back under the same key to pick the matching image and
 * title.
 */
package fr.allano.bwifi.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.allano.bwifi.R;

public class TutorialFragment extends Fragment {

    private View parentView;

    public static TutorialFragment newInstance(int index){
        Bundle args = new Bundle();
        args.putInt("index", index);

        TutorialFragment frag = new TutorialFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * The inflated page is kept in parentView so that, when the view is torn down, its current
     * parent can be emptied. This removes every child of that container, not only this page.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (parentView!=null) {
            ViewGroup parentViewGroup = (ViewGroup) parentView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.tutorial_fragment, container, false);
        ImageView image = parentView.findViewById(R.id.tutorial_image);
        TextView title = parentView.findViewById(R.id.tutorial_title);
        // getArguments is non-null only for fragments built through newInstance. An index outside
        // 0 to 3 matches no case and leaves the image and title as the layout defines them.
        int index = this.getArguments().getInt("index");
        switch (index){
            case 0:
                image.setImageResource(R.mipmap.tutorial1);
                title.setText(R.string.tuto1);
                break;
            case 1:
                image.setImageResource(R.mipmap.tutorial2);
                title.setText(R.string.tuto2);
                break;
            case 2:
                image.setImageResource(R.mipmap.tutorial3);
                title.setText(R.string.tuto3);
                break;
            case 3:
                image.setImageResource(R.mipmap.tutorial4);
                title.setText(R.string.tuto4);
                break;
        }
        return parentView;
    }
}
