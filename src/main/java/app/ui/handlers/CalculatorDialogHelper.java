package app.ui.handlers;

import androidx.appcompat.widget.r3_2;
import androidx.fragment.app.q0_2;

import app.actions.SaveListener;
import app.util.ContextUtils;

import com.GarlaZo.identist.ui.MasterListActivity;

import java.math.RoundingMode;
import java.text.NumberFormat;

/*
    Either wraps a calculator dialog or forwards callbacks to MasterListActivity
*/

public final class CalculatorDialogHelper implements r3_2,SaveListener
{
   /**
    * host is either a calculator dialog or a MasterListActivity, depending on the constructor. b()
    * and onSave() cast it to the activity and show() casts it to the dialog, so calling the wrong
    * one throws ClassCastException.
    */
   public final Object host;
   public int mode = 1;

   @Override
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

   public final void show (q0_2 fragmentManager)
   {
       com.maltaisn.calcdialog.f_2 dialog = (com.maltaisn.calcdialog.f_2)this.host;
       com.maltaisn.calcdialog.j_2 calc = dialog.z0;

       calc.a = 0;

       dialog.o0(fragmentManager,"calc_dialog");
   }

   /**
    * kind is not stored, so mode keeps its initial value of 1 here.
    */
   public CalculatorDialogHelper ()
   {
       this(0);
   }

    public CalculatorDialogHelper (int kind)
    {
       this.host = new com.maltaisn.calcdialog.f_2();
       com.maltaisn.calcdialog.j_2 calc = ((com.maltaisn.calcdialog.f_2)this.host).z0;

       calc.a = 0;
       calc.s = null;

       NumberFormat formatter = NumberFormat.getInstance();
       if (formatter.getRoundingMode()==RoundingMode.UNNECESSARY)
       {
           throw new IllegalArgumentException("Cannot use RoundingMode.UNNECESSARY as a rounding mode.");
       }
       else
       {
           calc.b = formatter;
           // The formatter's own integer-digit limit is saved in c before the limit is lifted to
           // Integer.MAX_VALUE.
           calc.c = formatter.getMaximumIntegerDigits();
           calc.b.setMaximumIntegerDigits(Integer.MAX_VALUE);
           calc.d = com.maltaisn.calcdialog.h_2.CALCULATOR;
           calc.e = true;
           calc.p = false;
           calc.q = true;
           calc.r = true;
           calc.v = true;
       }
    }
}
