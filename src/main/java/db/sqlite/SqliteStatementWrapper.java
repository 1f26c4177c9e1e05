/*
 * Adapts an Android SQLiteStatement to SqlStatement, handing it to the SqlProgram base and
 * forwarding insert and update/delete execution directly to it.
 */
package db.sqlite;

import android.database.sqlite.SQLiteStatement;

import sqlprogram.SqlProgram;
import sqlstatement.SqlStatement;

public final class SqliteStatementWrapper extends SqlProgram implements SqlStatement
{
	public SqliteStatementWrapper(SQLiteStatement statement)
	{
		super(statement);
		this.statement = statement;
	}

	@Override
	public long executeInsert()
	{
		return statement.executeInsert();
	}

	@Override
	public int executeUpdateDelete()
	{
		return statement.executeUpdateDelete();
	}

	public final SQLiteStatement statement;
}
