package net.syretra.network;

/**
 * Network type
 * 
 */
public enum NetworkType {
	/** No networking, local play only */
	LOCAL_ONLY,
	/** Start as network host. */
	NETWORK_HOST,
	/** Connect to a network host. */
	NETWORK_CLIENT
}
