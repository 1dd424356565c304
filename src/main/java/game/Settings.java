/*
 * Saves and restores one game snapshot in a record store through the BaseRMS open/close helpers.
 * updateSettings copies the live state from GameScreen and its data, the player and follower
 * sprites, and the midlet's game screen into the public fields. updateData then serialises those
 * fields into one byte record and overwrites record 1. loadData parses record 1 back into the same
 * fields, and createDefaultData appends a record built from the current field values. All three
 * serialising methods share one fixed field order, so a change to any array size or field must be
 * made in all three together.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The public fields are the go-between for the game and the stored record; no method of this class
 * pushes loaded values back into GameScreen.
 */
public class Settings extends BaseRMS {
	/**
	 * Not written to or read from the record, so it keeps its default of 1 across saves.
	 */
	public int soundMode=1;
    // Game attributes
    public int _currentRoom;
    public int _playerX;
    public int _playerY;
    /**
     * The array lengths fix the record layout: 3 ints, then 165+165+25+4+5+5 array ints,
     * phoneLength, 20 inventory ints, 3 more ints and one long. That is 396 ints plus a long, 1592
     * bytes in total.
     */
    public int [] _itemStates=new int[165];
    public int [] _itemVisible=new int[165];
    public int [] _roomStates=new int[25];
    public int [] _mapAllow=new int[4];
    public int [] _phoneStates=new int[5];
    public int [] _phoneBook=new int[5];
    public int _phoneLength;
    private DanAndMax midlet;
    public int[] _invItems=new int[20];
    public int _invCount;
    public int _danVisible;
    public int _maxVisible;
    public long _code;

    public Settings(DanAndMax midlet, String rmsName) {
        super(rmsName);
        this.midlet=midlet;
    }

    /**
     * Only opens the store and closes it again when a store was obtained. It reads no fields
     * itself, and any failure is rethrown as a plain Exception carrying the cause's text.
     */
    public void loadSettings() throws Exception {
        try {
            open();
            if (getRecordStore() != null) {
                close();
            }
        } catch (Exception e) {
            throw new Exception("Error loading Settings" + e);
        }
    }

    public void updateSettings() throws Exception {
        try {
            // The store must be open before updateData runs, because updateData writes through
            // getRecordStore().
            open();
            _currentRoom = GameScreen.currentRoom;
            _playerX = GameScreen.maxSprite.getX();
            _playerY = GameScreen.maxSprite.getY();
            // Each copy uses the length of the field array, so the matching GameScreen.data array
            // must be at least that long (165, 165, 20, 25, 4, 5, 5). Otherwise the copy fails and
            // the whole save is rethrown as an Exception.
            System.arraycopy(GameScreen.data.itemStates, 0, _itemStates, 0, _itemStates.length);
            System.arraycopy(GameScreen.data.itemVisible, 0, _itemVisible, 0, _itemVisible.length);
            System.arraycopy(GameScreen.data.invItems, 0, _invItems, 0, _invItems.length);
            System.arraycopy(GameScreen.data.roomStates, 0, _roomStates, 0, _roomStates.length);
            System.arraycopy(GameScreen.data.mapAllow, 0, _mapAllow, 0, _mapAllow.length);
            System.arraycopy(GameScreen.data.phoneStates, 0, _phoneStates, 0, _phoneStates.length);
            System.arraycopy(GameScreen.data.phoneBook, 0, _phoneBook, 0, _phoneBook.length);
            _phoneLength=GameScreen.data.phoneLength;
            _invCount=GameScreen.data.invCount;
            _danVisible=GameScreen.dan.getVisible();
            _maxVisible=GameScreen.maxSprite.getVisible();
            _code=midlet.gameScreen.code;
            updateData();
            if (getRecordStore() != null) {
                close();
            }
        } catch (Exception e) {
            // Wrapping keeps only the cause's string form, prefixed with the store name and
            // method; the original exception object is not chained.
            throw new Exception(getRMSName() + "::updateSettings::" + e);
        }
    }

    /**
     * Reads record 1 field by field in exactly the order updateData and createDefaultData write
     * it. A record shorter than 1592 bytes ends in an EOFException, which is rethrown wrapped.
     */
    protected void loadData() throws Exception {
        try {
            byte[] record = getRecordStore().getRecord(1);
            DataInputStream istream = new DataInputStream(
                    new ByteArrayInputStream(record, 0, record.length));
            _currentRoom = istream.readInt(); // room
            _playerX = istream.readInt(); //x
            _playerY = istream.readInt(); //y
            for (int i = 0; i < _itemStates.length; i++) {
                _itemStates[i] = istream.readInt();
            }
            for (int i = 0; i < _itemVisible.length; i++) {
                _itemVisible[i] = istream.readInt();
            }
            for (int i = 0; i < _roomStates.length; i++) {
                _roomStates[i] = istream.readInt();
            }
            for (int i = 0; i < _mapAllow.length; i++) {
                _mapAllow[i] = istream.readInt();
            }
            for (int i = 0; i < _phoneStates.length; i++) {
                _phoneStates[i] = istream.readInt();
            }
            for (int i = 0; i < _phoneBook.length; i++) {
                _phoneBook[i] = istream.readInt();
            }
            _phoneLength=istream.readInt();
            for (int i = 0; i < _invItems.length; i++) {
                _invItems[i] = istream.readInt();
            }
            _invCount = istream.readInt();
            _danVisible = istream.readInt();
            _maxVisible = istream.readInt();
            _code=istream.readLong();
        } catch (Exception e) {
            throw new Exception(getRMSName() + "::loadData::" + e);
        }
    }

    /**
     * Serialises whatever the fields currently hold (zeros unless set earlier) and appends it with
     * addRecord. In a newly created store this record receives id 1, the id that loadData and
     * updateData use.
     */
    protected void createDefaultData() throws Exception {
        try {
            ByteArrayOutputStream bstream = new ByteArrayOutputStream();
            DataOutputStream ostream = new DataOutputStream(bstream);
            ostream.writeInt(_currentRoom);
            ostream.writeInt(_playerX);
            ostream.writeInt(_playerY);
            for (int i = 0; i < _itemStates.length; i++) {
                ostream.writeInt(_itemStates[i]);
            }
            for (int i = 0; i < _itemVisible.length; i++) {
                ostream.writeInt(_itemVisible[i]);
            }
            for (int i = 0; i < _roomStates.length; i++) {
                ostream.writeInt(_roomStates[i]);
            }
            for (int i = 0; i < _mapAllow.length; i++) {
                ostream.writeInt(_mapAllow[i]);
            }
            for (int i = 0; i < _phoneStates.length; i++) {
                ostream.writeInt(_phoneStates[i]);
            }
            for (int i = 0; i < _phoneBook.length; i++) {
                ostream.writeInt(_phoneBook[i]);
            }
            ostream.writeInt(_phoneLength);
            for (int i = 0; i < _invItems.length; i++) {
                ostream.writeInt(_invItems[i]);
            }
            ostream.writeInt(_invCount);
            ostream.writeInt(_danVisible);
            ostream.writeInt(_maxVisible);
            ostream.writeLong(_code);
            ostream.flush();
            ostream.close();
            byte[] record = bstream.toByteArray();
            getRecordStore().addRecord(record, 0, record.length);
        } catch (Exception e) {
            throw new Exception(getRMSName() + "::createDefaultData::" + e);
        }
    }

    /**
     * Uses the same layout as createDefaultData, but replaces record 1 in place with setRecord, so
     * record 1 must already exist.
     */
    protected void updateData() throws Exception {
        try {
            // 12 is only the starting capacity; the stream grows to the full 1592 bytes as values
            // are written.
            ByteArrayOutputStream bstream = new ByteArrayOutputStream(12);
            DataOutputStream ostream = new DataOutputStream(bstream);
            // Console trace of the position being saved; it does not affect the record.
            System.out.println("save room "+_currentRoom);
            System.out.println("save x "+_playerX);
            System.out.println("save y "+_playerY);
            ostream.writeInt(_currentRoom);
            ostream.writeInt(_playerX);
            ostream.writeInt(_playerY);
            for (int i = 0; i < _itemStates.length; i++) {
                ostream.writeInt(_itemStates[i]);
            }
            for (int i = 0; i < _itemVisible.length; i++) {
                ostream.writeInt(_itemVisible[i]);
            }
            for (int i = 0; i < _roomStates.length; i++) {
                ostream.writeInt(_roomStates[i]);
            }
            for (int i = 0; i < _mapAllow.length; i++) {
                ostream.writeInt(_mapAllow[i]);
            }
            for (int i = 0; i < _phoneStates.length; i++) {
                ostream.writeInt(_phoneStates[i]);
            }
            for (int i = 0; i < _phoneBook.length; i++) {
                ostream.writeInt(_phoneBook[i]);
            }
            ostream.writeInt(_phoneLength);
            for (int i = 0; i < _invItems.length; i++) {
                ostream.writeInt(_invItems[i]);
            }
            ostream.writeInt(_invCount);
            ostream.writeInt(_danVisible);
            ostream.writeInt(_maxVisible);
            ostream.writeLong(_code);
            ostream.flush();
            ostream.close();
            byte[] record = bstream.toByteArray();
            getRecordStore().setRecord(1, record, 0, record.length);
        } catch (Exception e) {
            throw new Exception(getRMSName() + "::updateData::" + e);
        }
    }
}
