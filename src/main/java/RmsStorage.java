/*
 * Wraps one RMS record store kept in r_store, so openRecStore must run before any method except
 * deleteRecStore. Strings are stored as default-encoded bytes and read back in record-ID order or
 * ranked by numeric value for a top-five list. Failures are printed and swallowed, so callers get
 * an empty or partial Vector instead of an exception.
 */
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class RmsStorage {
    public RecordStore r_store;
    public void  openRecStore(String name){
        System.out.println(" open record store***************");
        try {
            r_store = RecordStore.openRecordStore(name,true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void closeRecStore(){
        System.out.println("  close the records ");

        try {
            r_store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void writeRecords(String str){
        System.out.println(" write records ");
        byte rec [] = str.getBytes();
        try {
            r_store.addRecord(rec, 0, rec.length);
            System.out.println("no of records***********************"+r_store.getNumRecords());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Vector readRecords(){
        String str="";
        Vector v=new Vector();
        try {
            // One buffer is reused for every record and grows only when a record is larger.
            byte [] rec_data=new byte[4];
            // Reads IDs 1 through the record count; if an ID in that range is absent, the
            // exception ends the loop and the Vector keeps only records read so far.
            for(int i=1;i<=r_store.getNumRecords();i++){
                if(r_store.getRecordSize(i)>rec_data.length)
                    rec_data=new byte[r_store.getRecordSize(i)];
                int length= r_store.getRecord(i, rec_data, 0);
                // Uses the returned length so leftover bytes from a longer earlier record are
                // dropped.
                str = new String(rec_data, 0,length);
                v.addElement(str);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
    public void deleteRecStore(String recName){
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore(recName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public Vector readHighscoreRecords(){
        Vector v=new Vector();
        try {
            if(r_store.getNumRecords()>0){
                Comparator comp=new Comparator();
                // No filter, ordered by the comparator, not kept updated after creation.
                RecordEnumeration re=r_store.enumerateRecords(null, comp, false);
                while(re.hasNextElement()){
                    String str = new String(re.nextRecord());
                    // Keeps only the first five in comparator order, which are the five largest
                    // numbers.
                    if(v!=null&&v.size()<5)
                        v.addElement(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }
    // Orders records by the numbers they hold, in descending order
    class Comparator implements RecordComparator{
        public int compare(byte[] rec1, byte[] rec2) {

            // A record that is not a decimal integer throws NumberFormatException, which
            // readHighscoreRecords catches.
            int num1=Integer.parseInt(new String(rec1));
            int num2=Integer.parseInt(new String(rec2));
            // Compares as numbers, so "10" ranks above "9".
            int result=num1<num2?-1:(num1==num2?0:1);
            if(result==0){
                return RecordComparator.EQUIVALENT;
            }else if(result>0){
                // For 42 against 7 the result is 1, so 42 precedes.
                return RecordComparator.PRECEDES;
            }else{
                return RecordComparator.FOLLOWS;
            }

        }

    }
}
