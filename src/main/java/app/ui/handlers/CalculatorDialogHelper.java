/*
 * The instance holds either a CalcDialog, built and configured by the no-arg or int constructor,
 * or any host passed to the two-argument constructor. b and onSave cast the host to
 * MasterListActivity, while show casts it to CalcDialog. Calling a method meant for the other kind
 * of host throws ClassCastException, so an instance should only be used in the role its
 * constructor set up.
 */
package app.ui.handlers;

import androidx.fragment.app.FragmentManager;

import app.actions.SaveListener;
import app.util.ContextUtils;

import com.GarlaZo.identist.ui.MasterListActivity;
import com.maltaisn.calcdialog.CalcDialog;
import com.maltaisn.calcdialog.CalcNumpadLayout;
import com.maltaisn.calcdialog.CalcSettings;

import java.math.RoundingMode;
import java.text.NumberFormat;

/*
    Either wraps a calculator dialog or forwards callbacks to MasterListActivity
*/

public final class CalculatorDialogHelper implements SaveListener
{
   public final Object host;
   public int mode = 1;

   /** The masters list's refresh. */
   public final void b ()
   {
       MasterListActivity.refresh((MasterListActivity)host,null);
   }

   @Override
   public final void onSave ()
   {
       ContextUtils.handleSave((MasterListActivity)host);
   }

   public CalculatorDialogHelper (Object host,int mode)
   {
       this.mode = mode;
       this.host = host;
   }

   public final void show (FragmentManager fragmentManager)
   {
       CalcDialog dialog = (CalcDialog)this.host;
       CalcSettings calc = dialog.getSettings();

       // The request code is set back to 0 before every showing, the same value the constructor
       // writes.
       calc.setRequestCode(0);

       dialog.show(fragmentManager,"calc_dialog");
   }

   public CalculatorDialogHelper ()
   {
       // Delegates with kind 0, so the dialog is built and configured exactly as in the int
       // constructor.
       this(0);
   }

    public CalculatorDialogHelper (int kind)
    {
       this.host = new CalcDialog();
       CalcSettings calc = ((CalcDialog)this.host).getSettings();

       calc.setRequestCode(0);
       calc.setInitialValue(null);

       NumberFormat formatter = NumberFormat.getInstance();
       // A formatter with rounding mode UNNECESSARY makes construction throw before any display
       // setting below is applied, though the request code and initial value have already been set
       // by then.
       if (formatter.getRoundingMode()==RoundingMode.UNNECESSARY)
       {
           throw new IllegalArgumentException("Cannot use RoundingMode.UNNECESSARY as a rounding mode.");
       }
       else
       {
           calc.setNumberFormat(formatter);
           calc.setNumpadLayout(CalcNumpadLayout.CALCULATOR);
           calc.setExpressionShown(true);
           calc.setExpressionEditable(false);
           calc.setZeroShownWhenNoValue(true);
           calc.setAnswerBtnShown(true);
           calc.setSignBtnShown(true);
       }
    }
}
