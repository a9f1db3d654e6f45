package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * The best score, kept as record 1 of the record store named by the title.
 */
public class ScoreTable
{
	private RecordStore store;

	// opens the store, made when it is missing
	public ScoreTable( String title )
	{
		try
		{
			store = RecordStore.openRecordStore( title, true );
		}
		catch( Exception e ) {}
	}

	// 0 while nothing is stored
	public int getRecord()
	{
		try
		{
			if( store.getNumRecords()==0 )
				return 0;
			byte[] b = store.getRecord( 1 );
			return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
		}
		catch( Exception e )
		{
			return 0;
		}
	}

	public void setRecord( int score )
	{
		byte[] b = { (byte)(score >> 24), (byte)(score >> 16), (byte)(score >> 8), (byte)score };
		try
		{
			if( store.getNumRecords()==0 )
				store.addRecord( b, 0, 4 );
			else
				store.setRecord( 1, b, 0, 4 );
		}
		catch( Exception e ) {}
	}

	public void close()
	{
		try
		{
			store.closeRecordStore();
		}
		catch( Exception e ) {}
	}
}
