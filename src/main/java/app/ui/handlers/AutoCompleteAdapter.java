/*
 * Array adapter for an autocomplete field on the appointment screen. Construction maps the given
 * records to items in one stream pass, hands a synchronized wrapper of that list to the
 * superclass, and passes each item to a TaskDispatcher bound to this adapter. getView then shows
 * one item per row: its label in a text view and its image loaded through ViewUtils2. Every call
 * to getFilter returns the same ItemFilter, which is created with this adapter.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.AppointmentActivity;

import filters.ItemFilter;
import app.callbacks.ModelFactory;
import app.callbacks.TaskDispatcher;
import app.views.ViewUtils2;

import java.util.stream.Collectors;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class AutoCompleteAdapter
extends ArrayAdapter {
  /**
   * Created once per adapter and bound to it, so every getFilter call returns this same instance.
   */
  public final ItemFilter filter = new ItemFilter(this);
  public final HashMap cache = new HashMap<>();
  public final Context context;

  private static List buildItems(List records) {
    // Each record is mapped by FieldExtractor(1) and collected into the collection that
    // ModelFactory(25) supplies.
    return (List) records.stream().map(new FieldExtractor(1)).collect(Collectors.toCollection(new ModelFactory(25)));
  }

  /**
   * The public entry point; it turns raw records into items before the private constructor runs.
   */
  public AutoCompleteAdapter(AppointmentActivity appointmentActivity, List records) {
    this(buildItems(records), appointmentActivity);
  }

  // The items are built once so that the adapter and the dispatcher see the same instances.
  private AutoCompleteAdapter(List items, AppointmentActivity appointmentActivity) {
    // The superclass keeps a synchronized wrapper around items, and that wrapper writes through to
    // the same backing list.
    super(appointmentActivity, R.layout.auto_complete_item, Collections.synchronizedList(items));
    // Runs after super, so the adapter's list already exists when each item is passed to its
    // TaskDispatcher.
    items.stream().forEach(new TaskDispatcher(this, 1));
    this.context = appointmentActivity;
  }

  @Override
  public final Filter getFilter() {
    return this.filter;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    Context context = this.context;
    // A recycled row is reused as it is; a new row is inflated only when none is passed in.
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.auto_complete_item, parent, false);
    }
    AutoCompleteItem autoCompleteItem = (AutoCompleteItem) this.getItem(position);
    // A null item leaves whatever text and image the recycled row already shows.
    if (autoCompleteItem != null) {
      ((TextView) view.findViewById(R.id.textView)).setText(autoCompleteItem.label);
      ViewUtils2.loadImage(context, (ImageView) view.findViewById(R.id.imageView), autoCompleteItem.image);
    }
    return view;
  }
}
