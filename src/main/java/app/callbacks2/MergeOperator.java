package app.callbacks2;

import java.util.function.BinaryOperator;

// merge function for duplicate keys: keeps the first value
public final class MergeOperator implements BinaryOperator
{
	public MergeOperator(int mode) {this.mode=mode;}
	/**
	 * Every mode returns the first value, so when toMap meets a duplicate key the earlier element
	 * is kept and later ones are dropped.
	 */
	@Override
	public Object apply(Object a, Object b)
	{
		switch(mode){
			case 0:
			return a;

			case 3:
			return a;

			case 1:
			return a;

			case 4:
			return a;

			case 5:
			return a;
			
			default:
			return a;
		}
	}
	
	public final int mode;
}
