/*
 * Supplies a grid or list of icon cells from one of two sources, chosen by constructor. Kind 0
 * holds an array of drawable resource ids, one cell each, which setItem can replace in place. Kind
 * 1 holds a context and a ToothOption, and builds a fixed number of cells showing colors, icons or
 * labels from the Constants tables for that option. getCount, getItem and getView all branch on
 * the same kind, so data and filter are read with the type that kind implies.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.Constants;
import app.views.ViewUtils2;
import com.GarlaZo.identist.R;

public final class ToothColorAdapter extends BaseAdapter {
    public final int kind;
    /**
     * data holds the int array for kind 0 and the Context for kind 1. filter holds the ToothOption
     * for kind 1; for kind 0 it is null unless assigned from outside, and a non-null value turns
     * on tap listeners in getView.
     */
    public Object data;
    public Object filter;

    /**
     * Starts with an empty array, so getCount returns 0 until the data is replaced.
     */
    public ToothColorAdapter() {
        super();
        this.kind = 0;
        this.data = new int[0];
    }

    public ToothColorAdapter(Context context, ToothOption option) {
        super();
        this.kind = 1;
        data = context;
        filter = option;
    }

    public ToothColorAdapter(int[] resources) {
        super();
        this.kind = 0;
        this.data = resources;
    }

    @Override
    public final int getCount() {
        int count;
        switch (this.kind) {
            case 0: return ((int[]) this.data).length;
            default: {
                ToothOption option = (ToothOption) filter;
                // Counts per option are COLORS 12, SEX and RHESUS 2, TREATMENT_TYPES 31,
                // TREATMENT_TOOTH 17 and BLOOD_TYPE 4, with any other option, or null, giving 0.
                // getView indexes the matching Constants table by position, so each count must not
                // exceed that table's length.
                if (option == ToothOption.COLORS) {
                    count = 12;
                } else if (option != ToothOption.SEX && option != ToothOption.RHESUS) {
                    if (option == ToothOption.TREATMENT_TYPES) {
                        count = 31;
                    } else if (option == ToothOption.TREATMENT_TOOTH) {
                        count = 17;
                    } else if (option == ToothOption.BLOOD_TYPE) {
                        count = 4;
                    } else {
                        count = 0;
                    }
                } else {
                    count = 2;
                }
            }
        }
        return count;
    }

    @Override
    public final long getItemId(int position) {
        switch (this.kind) {
            case 0: return position;
            default: return position;
        }
    }

    @Override
    public final Object getItem(int position) {
        // Kind 0 returns the resource id boxed as an Integer; kind 1 returns null for every
        // position.
        switch (this.kind) {
            case 0: return ((int[]) this.data)[position];
            default: return null;
        }
    }

    public final void setItem(int position, int resource) {
        // Writes outside 0 to count minus 1 are silently ignored. This needs kind 0, because data
        // is cast to an int array.
        if (position >= 0 && position < this.getCount()) {
            ((int[]) this.data)[position] = resource;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ImageView colorView;
        TextView labelView;
        switch (kind) {
            case 0: {
                // A recycled view is reused as is, and only a null view is inflated. Passing false
                // keeps the new view unattached, so the adapter view adds it itself.
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tooth, parent, false);
                }
                ((ImageView) view.findViewById(R.id.imageViewTooth)).setImageResource(((int[]) this.data)[position]);
                ToothColorAdapter editor = this;
                if (editor.filter != null) {
                    // The listener gets this cell's position, the value 1 and this adapter, so a
                    // tap can act on the matching array entry.
                    view.setOnClickListener(new ToothClickListener(position, 1, editor));
                }
                return view;
            }
            case 1:
            default:
                if (view == null) {
                    // Kind 1 inflates through the stored context's layout inflater service, with
                    // no parent.
                    view = ((LayoutInflater) ((Context) this.data).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.color_item, null);
                }
                colorView = (ImageView) view.findViewById(R.id.imageView);
                labelView = (TextView) view.findViewById(R.id.textView);
                ToothOption option = (ToothOption) this.filter;
                // COLORS cells show a plus-circle drawable scaled by 1.4 on both axes and tinted
                // with the color at this position in Constants.COLORS.
                if (option == ToothOption.COLORS) {
                    colorView.setScaleX(1.4f);
                    colorView.setScaleY(1.4f);
                    colorView.setImageResource(R.drawable.circle_plus_selected);
                    colorView.setColorFilter(colorView.getResources().getColor(Constants.COLORS[position]));
                } else {
                    if (option == ToothOption.SEX) {
                        colorView.setImageResource(Constants.SEX_ICONS[position]);
                    } else {
                        int resId;
                        if (option == ToothOption.TREATMENT_TYPES) {
                            colorView.setImageResource(Constants.TREATMENT_ICONS[position]);
                            ViewUtils2.tintPlaceholder(colorView);
                        } else if (option == ToothOption.TREATMENT_TOOTH) {
                            colorView.setImageResource(Constants.TOOTH_ICONS[position]);
                            ViewUtils2.tintPlaceholder(colorView);
                        } else {
                            if (option == ToothOption.BLOOD_TYPE) {
                                // 0 is View.VISIBLE; only blood type and rhesus cells show the
                                // text label, whose string resource comes from the label table at
                                // this position.
                                labelView.setVisibility(0);
                                labelView.setText((int) Constants.BLOOD_TYPE_LABELS[position]);
                                resId = R.drawable.drop;
                            } else if (option == ToothOption.RHESUS) {
                                labelView.setVisibility(0);
                                labelView.setText((int) Constants.RHESUS_LABELS[position]);
                                resId = R.drawable.rh_factor;
                            } else {
                                // For an unknown option the view is returned as inflated or
                                // recycled, with no image or tint set.
                                return view;
                            }
                            colorView.setImageResource(resId);
                            ViewUtils2.tintPlaceholder(colorView);
                        }
                    }
                }
        }
        return view;
    }
}
