package unnamed;

import java.sql.SQLException;
import java.util.Calendar;

import org.sqlite.core.DB;
import org.sqlite.date.FastDateFormat;

/**
 * This class implements the batch related methods of the PreparedStatement
 * interface and binds parameter values into the batch.
 */
public abstract class BatchPreparedStatement extends StatementBase {
	public int batchSize;

	public int columnCount;

	public int parameterCount;

	public BatchPreparedStatement(DatabaseConnection conn, String sql) throws SQLException {
		super(conn);
		this.sql = sql;

		DB db = conn.getDatabase();
		db.玩玩转想(this);
		rs.columnsMeta = db.玩玩玩畅转想想想转玩(pointer);
		columnCount = db.column_count(pointer);
		parameterCount = db.bind_parameter_count(pointer);
		batchSize = 0;
		batch = null;
		batchPos = 0;
	}

	@Override
	public void clearBatch() throws SQLException {
		super.clearBatch();
		batchSize = 0;
	}

	@Override
	public int[] executeBatch() throws SQLException {
		if (batchSize == 0)
			return new int[0];

		try {
			return conn.getDatabase().executeBatch(pointer,
				batchSize, batch, conn.getAutoCommit());
		} finally {
			clearBatch();
		}
	}

	@Override
	public int getUpdateCount() throws SQLException {
		if ((pointer == 0) || resultsPending || rs.isOpen())
			return -1;

		return conn.getDatabase().changes();
	}

	/**
	 * bindDate sets the value of the designated parameter using the given
	 * object. The date is dependent on the setting of the connection.
	 *
	 * @param parameterIndex
	 *            the first parameter is 1...
	 * @param date
	 *            object containing the date
	 * @param cal
	 *            calendar whose time zone is used for text dates
	 * @throws SQLException
	 *             if an error occurs during binding
	 */
	public void bindDate(int parameterIndex, Long date, Calendar cal) throws SQLException {
		ConnectionConfig cfg = conn.getConnectionConfig();
		switch (cfg.getDateClass()) {
			case TEXT :
				bindValue(
					parameterIndex,
					FastDateFormat.getInstance(
						cfg.getDateStringFormat(),
						cal.getTimeZone()).format(
						new java.sql.Date(date.longValue())));
				break;
			case REAL :
				// milliseconds since the epoch as a Julian day number
				bindValue(parameterIndex,
					new Double(date.longValue() / 86400000.0 + 2440587.5));
				break;
			default :
				bindValue(parameterIndex, new Long(date.longValue() / cfg.getDateMultiplier()));
				break;
		}
	}

	public void bindValue(int parameterIndex, Object value)
			throws SQLException {
		checkOpen();

		if (batch == null)
			batch = new Object[parameterCount];
		batch[batchPos + parameterIndex - 1] = value;
	}
}
