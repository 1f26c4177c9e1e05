/*
 * Collects widgets that are measured together for one orientation and can be merged into another
 * group. computeSize runs the group's container and widgets through the given solver, creates one
 * WidgetMeasurer per widget and returns the container's extent. moveWidgetsTo and resolveMerge
 * copy a group's widgets into the group whose id is in mergedInto. Groups are told apart by ids
 * drawn from the shared static nextId counter.
 */
package layout.measure;

import app.views.ViewUtils2;


import java.util.ArrayList;
import java.util.Iterator;

/*
    Widgets measured together as one group in a given orientation
*/

public final class WidgetGroup
{
    public int id = -1;
    public ArrayList measurers = null;
    /**
     * A value of -1 means the group has not been merged; otherwise the field holds the target
     * group's id.
     */
    public int mergedInto = -1;
    public int orientation;
    public final ArrayList widgets = new ArrayList();

    public static int nextId = 0;

    public WidgetGroup (int orientation)
    {
        this.id = nextId++;
        this.orientation = orientation;
    }

    public final int computeSize (u.d_2 solver,int orientation)
    {
        int size = widgets.size();

        // An empty group returns 0 without touching the solver.
        if (size==0) return 0;

        ArrayList widgets = this.widgets;
        int i = 0;

        // The container is the first widget's T; the cast throws ClassCastException if T has
        // another class.
        w.f_2 containerWidget = (w.f_2)((w.e_2)widgets.get(0)).T;
        solver.u();
        containerWidget.c(solver,false);

        for (i=0;i<widgets.size();i++)
        {
            w.e_2 element = (w.e_2)widgets.get(i);
            element.c(solver,false);
        }

        // The orientation parameter, not the field, picks which of the container's counts, z0 or
        // A0, is checked before applyChains runs.
        if (orientation==0 && containerWidget.z0>0)
        {
            ViewUtils2.applyChains(containerWidget,solver,widgets,0);
        }

        if (orientation==1 && containerWidget.A0>0)
        {
            ViewUtils2.applyChains(containerWidget,solver,widgets,1);
        }

        // An exception from q() is printed and swallowed, so the size below is still read.
        try
        {
            solver.q();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        measurers = new ArrayList();

        for (i=0;i<widgets.size();i++)
        {
            // Measurers are created only after q() has run, and the orientation is passed as their
            // last argument.
            WidgetMeasurer measurer = new WidgetMeasurer(this,(w.e_2)widgets.get(i),solver,orientation);
            measurers.add(measurer);
        }

        int rightAnchor = 0;

        int leftAnchor;
        w.d_2 anchor;

        if (orientation==0)
        {
            leftAnchor = u.d_2.o(containerWidget.I);
            anchor = containerWidget.K;
        }
        else
        {
            leftAnchor = u.d_2.o(containerWidget.J);
            anchor = containerWidget.L;
        }

        // Example: if o() gives 10 for the start anchor and 250 for the end anchor, the result is
        // 240. solver.u() runs only after both values have been read.
        rightAnchor = u.d_2.o(anchor);
        solver.u();
        return rightAnchor-leftAnchor;
    }

    public final void moveWidgetsTo (int orientation,WidgetGroup target)
    {
        Iterator iterator = widgets.iterator();

        while (iterator.hasNext())
        {
            w.e_2 element = (w.e_2)iterator.next();

            // The contains check keeps the target free of duplicates. The widgets also stay in
            // this group's own list.
            if (!target.widgets.contains(element))
            {
                target.widgets.add(element);
            }

            // Orientation 0 writes n0; any other value, including 2, writes o0.
            if (orientation==0)
            {
                element.n0 = target.id;
            }
            else
            {
                element.o0 = target.id;
            }
        }

        mergedInto = target.id;
    }

    @Override
    public final String toString ()
    {
        StringBuilder builder = new StringBuilder();
        // Example: orientation 1, id 4 and two widgets whose h0 values are a and b give Vertical
        // [4] < a b >.
        String label = orientation==0 ? "Horizontal" : (orientation==1 ? "Vertical" : (orientation==2 ? "Both" : "Unknown"));
        String text = builder.append(label).append(" [").append(id).append("] <").toString();

        for (Object element : widgets)
        {
            text = new StringBuilder().append(text).append(" ").append(((w.e_2)element).h0).toString();
        }

        return text + " >";
    }

    public final void resolveMerge (ArrayList groups)
    {
        // A group is removed only when it had no widgets on entry. Merging copies widgets into the
        // target but never empties this group, so a merged group stays in the list.
        int size = this.widgets.size();

        int i;
        WidgetGroup group;
        if (mergedInto!=-1 && size>0)
        {
            for (i=0;i<groups.size();i++)
            {
                group = (WidgetGroup)groups.get(i);
                if (mergedInto==group.id)
                {
                    moveWidgetsTo(orientation,group);
                }
            }
        }

        if (size==0)
        {
            groups.remove(this);
        }
    }
}
