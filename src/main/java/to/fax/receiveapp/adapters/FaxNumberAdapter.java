/*
 * Shows fax numbers in a RecyclerView, one row per ContactRecord. The adapter keeps a reference to
 * the list it is given, so row count and contents follow that list. On each bind a holder looks up
 * its flag, number and status views and fills them from the record's label, remark and flag text.
 */
package to.fax.receiveapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haipq.android.flagkit.FlagImageView;
import com.neovisionaries.i18n.CountryCode;

import java.util.ArrayList;
import java.util.List;

import to.fax.receiveapp.R;
import to.fax.receiveapp.model.ContactRecord;

public final class FaxNumberAdapter extends RecyclerView.Adapter<FaxNumberAdapter.FaxNumberViewHolder> {

  public final class FaxNumberViewHolder extends RecyclerView.ViewHolder {

    private View itemView;

    public FaxNumberViewHolder(View view) {
      super(view);
      itemView = view;
    }

    public final void bind(ContactRecord faxNumber) {
      FlagImageView flagView = (FlagImageView) itemView.findViewById(R.id.imageview_flag);
      // The second argument turns off case-sensitive matching. The lookup yields null for a label
      // that is no known code.
      CountryCode countryCode = CountryCode.getByCode(faxNumber.readLabel(), false);
      // The flag is set only when a country code is resolved from the label. Otherwise it is
      // cleared, so a recycled row does not keep the flag it showed before.
      if (countryCode != null) {
        flagView.setCountryCode(countryCode.getAlpha2());
      } else {
        flagView.setImageDrawable(null);
      }
      TextView numberView = (TextView) itemView.findViewById(R.id.textview_number);
      ImageView statusView = (ImageView) itemView.findViewById(R.id.imageview_status);
      numberView.setText(faxNumber.readRemark());
      // Only the exact text "Active" shows the active icon. Any other value, including null or
      // "active", shows the inactive one.
      if ("Active".equals(faxNumber.readFlagText())) {
        statusView.setImageResource(R.drawable.ic_active);
      } else {
        statusView.setImageResource(R.drawable.ic_inactive);
      }
    }

  }

  private final ArrayList<ContactRecord> faxNumbers;

  public FaxNumberAdapter(ArrayList<ContactRecord> arrayFaxNumbers) {
    super();
    faxNumbers = arrayFaxNumbers;
  }

  @Override
  public FaxNumberViewHolder onCreateViewHolder(ViewGroup parent, int position) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.fax_number, parent, false);
    return new FaxNumberViewHolder(view);
  }

  @Override
  public void onBindViewHolder(FaxNumberViewHolder holder, int position) {
    holder.bind(faxNumbers.get(position));
  }

  @Override
  public void onBindViewHolder(FaxNumberViewHolder holder, int position, List<Object> payloads) {
    holder.bind(faxNumbers.get(position));
  }

  @Override
  public int getItemCount() {
    return faxNumbers.size();
  }

}
