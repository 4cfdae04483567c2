package net.syretra.network.packet;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class of packets; keeps the registry of packet ids and classes.
 * 
 */
public abstract class PacketType extends Message {

	/**
	 * The two maps are kept as inverses; register() keeps ids and classes one-to-one.
	 */
	static private HashMap idToType = new HashMap();
	static private Map typeToId = new HashMap();

	static {
		// A clash here throws from the static initializer, so PacketType fails to initialize.
		register(10, DataPacket.class);
		register(11, EventsPacket.class);
		register(99, PointerEvent.class);
	}

	/**
	 * Register a {@link Message} type.
	 * 
	 * @param id
	 *            an integer not above {@link Short#MAX_VALUE} to serve as
	 *            index for the given packet class.
	 * @param clazz
	 *            the packet class
	 */
	private static void register(final int id, final Class clazz) {
		// Only the upper bound is checked: 32767 is accepted, 32768 rejected.
		if (id > Short.MAX_VALUE) {
			throw new IllegalArgumentException("Id is bigger than allowed:" + id);
		}
		// Both maps are checked before either is written, so a rejected call changes neither.
		if (PacketType.idToType.containsKey(new Integer(id))) {
			throw new IllegalArgumentException("Duplicate packet id:" + id);
		}
		if (PacketType.typeToId.containsKey(clazz)) {
			throw new IllegalArgumentException("Duplicate packet class:" + clazz);
		}
		PacketType.idToType.put(new Integer(id), clazz);
		PacketType.typeToId.put(clazz, new Integer(id));
	}

}
