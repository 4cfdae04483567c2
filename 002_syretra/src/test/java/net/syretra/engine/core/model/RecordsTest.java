/*
 * Checks that Element and SaveBlock records survive a write into a ByteBuffer at a non-zero offset
 * and a read back into a fresh object. It also checks that a cloned Element gets a watcher of its
 * own and that setters refuse values too wide for their field. The last test covers Goods lookups
 * by id, by index and by category.
 */
package net.syretra.engine.core.model;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

import net.syretra.engine.core.model.element.Element;
import net.syretra.engine.core.model.element.ElementKind;
import net.syretra.engine.core.model.element.ElementState;
import net.syretra.engine.core.model.goods.Goods;
import net.syretra.engine.core.model.save.SaveBlock;

class RecordsTest {

    @Test
    void elementWrittenAndReadBack() {
        Element a = new Element(1);
        a.reset();
        a.setKind(ElementKind.fromId(5));
        a.setSubtype(1);
        a.extra = 0x7e;
        a.setCounter(0x1234);
        a.setTimer(-2);
        a.attr = 0xbeef;
        a.setState(ElementState.fromId(7));
        a.setExtraA(8);
        a.setDataAll(0x0c0b0a09);
        // The record is written from offset 3, so each byte checked below sits three places past
        // its position in the record.
        ByteBuffer bb = ByteBuffer.allocate(20);
        a.write(bb, 3);
        // little-endian: the counter's low byte first
        assertEquals(0x15, bb.get(3));
        // The counter lies at record offsets 2 and 3, which are buffer bytes 5 and 6.
        assertEquals(0x34, bb.get(5));
        assertEquals(0x12, bb.get(6));
        // Byte 18 is record offset 15, the top byte of dataAll 0x0c0b0a09 stored low byte first,
        // so the record reaches at least that far into the 20-byte buffer.
        assertEquals(0x0c, bb.get(18));

        Element b = new Element(2);
        b.read(bb, 3);
        // flags is never assigned in this test, so 0x15 comes from reset and the setters above.
        assertEquals(0x15, b.flags);
        assertEquals(5, b.getKind().getId());
        assertEquals(0x7e, b.extra);
        assertEquals(0x1234, b.getCounter());
        // The timer was set to -2 and reads back as -2, so it is stored and read as a signed
        // value.
        assertEquals(-2, b.getTimer());
        assertEquals(0xbeef, b.attr);
        assertEquals(7, b.getState().getId());
        assertEquals(8, b.getExtraA());
        // dataAll splits into two 16-bit halves: 0x0c0b0a09 gives AB = 0x0a09 (low) and CD =
        // 0x0c0b (high).
        assertEquals(0x0a09, b.getDataAB());
        assertEquals(0x0c0b, b.getDataCD());
        assertEquals(0x0c0b0a09, b.getDataAll());
    }

    @Test
    void aClonedElementHasAWatcherOfItsOwn() {
        Element a = new Element(1);
        assertNotSame(a.watcher, ((Element) a.clone()).watcher);
    }

    @Test
    void saveBlockWrittenAndReadBack() {
        SaveBlock a = new SaveBlock(0);
        a.tag = 0x4321;
        a.type = 1;
        a.flags2 = 2;
        a.level = 3;
        a.health = 4;
        for (int i = 0; i < 8; i++) {
            a.values[i] = 10 + i;
            a.shorts[i] = 0x1000 + i;
        }
        for (int i = 0; i < 6; i++) {
            a.ids[i] = 20 + i;
            // Counts go past 16 bits (i = 5 gives 0x50005), so they only round-trip if stored
            // wider than two bytes.
            a.counts[i] = 0x10000 * i + 5;
            a.extras[i] = 30 + i;
        }
        a.stateA = 40;
        a.stateD = 43;
        ByteBuffer bb = ByteBuffer.allocate(72);
        a.write(bb, 1);
        // Written from offset 1, the tag 0x4321 puts its low byte 0x21 first.
        assertEquals(0x21, bb.get(1));
        // stateD's 43 lands at byte 70 and byte 71 stays 0 in the 72-byte buffer.
        assertEquals(43, bb.get(70));
        assertEquals(0, bb.get(71));

        SaveBlock b = new SaveBlock(1);
        b.read(bb, 1);
        assertEquals(0x4321, b.tag);
        assertEquals(1, b.type);
        assertEquals(2, b.flags2);
        assertEquals(3, b.level);
        assertEquals(4, b.health);
        assertArrayEquals(a.ids, b.ids);
        assertArrayEquals(a.values, b.values);
        assertArrayEquals(a.shorts, b.shorts);
        assertArrayEquals(a.counts, b.counts);
        assertArrayEquals(a.extras, b.extras);
        assertEquals(40, b.stateA);
        assertEquals(43, b.stateD);
    }

    @Test
    void rangeCheckRejectsTooLargeValues() {
        Element e = new Element(1);
        // slotA takes 0 to 255 and the counter and dataAB take 16 bits, so 256 and 0x10000 are
        // each one past the limit.
        e.setSlotA(255);
        assertThrows(IllegalArgumentException.class, () -> e.setSlotA(256));
        assertThrows(IllegalArgumentException.class, () -> e.setCounter(0x10000));
        assertThrows(IllegalArgumentException.class, () -> e.setDataAB(0x10000));
        // The failed set leaves the earlier 255 in place.
        assertEquals(255, e.getSlotA());
    }

    @Test
    void goodsByIdAndCategory() {
        // Ids start at 1 and indices at 0, so id 1 and index 0 name the same item.
        assertEquals(Goods.FISH, Goods.fromId(1));
        assertEquals(Goods.FISH, Goods.fromIndex(0));
        assertEquals(Goods.CATEGORY_FOOD, Goods.fromId(27));
        assertEquals(Goods.CATEGORY_WEAPON, Goods.fromId(29));
        // Ids past the last category (29) give null rather than an exception.
        assertNull(Goods.fromId(30));
        // fromIds maps each id on its own and puts null where an id such as 99 is unknown.
        assertArrayEquals(new Goods[] { Goods.TRUNK, Goods.CATEGORY_TOOL, null }, Goods.fromIds(new int[] { 7, 28, 99 }));
        assertArrayEquals(new int[] { 26, 27 }, Goods.toIds(new Goods[] { Goods.SHIELD, Goods.CATEGORY_FOOD }));
    }
}
