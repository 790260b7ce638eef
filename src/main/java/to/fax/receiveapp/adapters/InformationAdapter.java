/*
 * Lists information entries, each with an icon and a line of text, and turns a tap on an entry
 * into an action. Text comes from the list given to the constructor. Icons come from a parallel
 * list set later through setIcons and are matched by position. Each bind tags the row with its
 * position and makes the holder its click listener. onClick then picks the action from that tag
 * and hands the log-out action to the fragment given through setFragment.
 */
package to.fax.receiveapp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import to.fax.receiveapp.R;
import to.fax.receiveapp.ReceiveAppApplication;
import to.fax.receiveapp.fragments.InformationFragment;

public final class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InformationViewHolder> {

  public final class InformationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View itemView;

    public InformationViewHolder(View view) {
      super(view);
      itemView = view;
    }

    public final void bind(String info, int position) {
      // The position is stored as the tag so that onClick knows which entry was tapped.
      itemView.setTag(position);
      // This is set again on every bind, so a recycled holder keeps a single listener that reads
      // the new tag.
      itemView.setOnClickListener(this);
      // setIcons must supply at least as many icons as there are entries. With the empty list made
      // in the constructor, this get throws IndexOutOfBoundsException.
      int icon = icons.get(position);
      ImageView iconView = (ImageView) itemView.findViewById(R.id.imageview_information_icon);
      iconView.setImageResource(icon);
      TextView textView = (TextView) itemView.findViewById(R.id.textview_information);
      textView.setText(info);
    }

    @Override
    public void onClick(View view) {
      if (view == null) {
        throw new NullPointerException();
      }
      Object tag = view.getTag();
      // Taps are routed by the position stored as the tag. 0 opens an email chooser, 1 opens the
      // store details page and 2 asks to log out. Any other position does nothing.
      if (Integer.valueOf(0).equals(tag)) {
        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@company.example"));
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String subjectFormat = view.getContext().getString(R.string.subject);
        // These fill the subject format in this order: the account email, the Android release,
        // then the device model.
        Object[] formatArgs = {ReceiveAppApplication.companion.createApplication().getEmail(), version, model};
        String subject = String.format(subjectFormat, formatArgs);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        view.getContext().startActivity(Intent.createChooser(intent, "Contact Us"));
      } else if (Integer.valueOf(1).equals(tag)) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
        view.getContext().startActivity(intent);
      } else if (Integer.valueOf(2).equals(tag)) {
        // setFragment must be called before this entry is tapped, or this branch throws.
        InformationFragment fragment_ = fragment;
        if (fragment_ == null) {
          throw new NullPointerException();
        }
        fragment_.showLogoutDialog();
      }
    }

  }

  private final ArrayList<String> information;

  /**
   * This field is not final because setIcons swaps in a new list. Its entries are drawable
   * resource ids.
   */
  private ArrayList<Integer> icons;

  private InformationFragment fragment;

  public InformationAdapter(ArrayList<String> arrayInformation) {
    super();
    information = arrayInformation;
    icons = new ArrayList<>();
  }

  @Override
  public InformationViewHolder onCreateViewHolder(ViewGroup parent, int position) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.information, parent, false);
    return new InformationViewHolder(view);
  }

  @Override
  public void onBindViewHolder(InformationViewHolder holder, int position) {
    holder.bind(information.get(position), position);
  }

  @Override
  public void onBindViewHolder(InformationViewHolder holder, int position, List<Object> payloads) {
    holder.bind(information.get(position), position);
  }

  @Override
  public int getItemCount() {
    return information.size();
  }

  public final void setIcons(ArrayList<Integer> arrayIcon) {
    icons = arrayIcon;
  }

  public final void setFragment(InformationFragment fragment) {
    this.fragment = fragment;
  }

}
