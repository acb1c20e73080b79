/*
 * Pairs a request type with a protobuf message body. Each RequestType carries the one-byte code
 * written as a frame's header and a flag saying whether a reply is expected. The static map turns
 * a header byte back into its type.
 */
package com.ixralor.astrocraft.net;

import com.google.protobuf.AbstractMessage;

public class MessagePayload {
    public static enum RequestType {
        CONNECT_AUTH        	(0x00,true),
        GET_PLAYER_INFO     	(0x01,true),    // Request for player data
        SCOUT_PLANET        	(0x02,true),       // Request for planet data
        GET_TROOP        		(0x03,true), // Request for planet troop data
        SEARCH_PLANETS      	(0x04,true),
        SCAN_PLANET         	(0x05,true),
        
        BUILD_RECIPE        	(0x10,false),
        BUILD_BUILDING      	(0x12,false),
        QUEUE_PRODUCTION    	(0x13,false),
        UPGRADE_BUILDING    	(0x14,false),
        RESEARCH_ITEM       	(0x15,false),
        
        BATTLE_RESULT       	(0x21,true),
        MOVE_UNIT           	(0x22,false),
        TRADE_UNIT            	(0x23,true),
        MOVE_TROOP			 	(0x24,true),
        
        AUTH_RESPONSE       	(0x40,false),
        SEND_PLAYER_INFO    	(0x41,false),
        SEND_PLANET         	(0x42,false),
        SEND_TROOP 			 	(0x43,false),
        SEND_PLANET_INFOS   	(0x44,false),
        ACTION_FAIL         	(0x45,false),
        
        BATTLE_SNAPSHOT     	(0x50,false),
        
        CHAT_LOG				(0x60,false),
        
        SEND_CHAT				(0x61,false);
        
        /**
         * The 256 slots cover every value of an unsigned byte, so a header masked with 0xFF always
         * indexes in range. Slots with no type stay null, and two types sharing a code would leave
         * the later one in the slot.
         */
        public static RequestType[] map = new RequestType[256];
        private final int code;
        /**
         * When true, NetworkClient keeps the request in its sent queue so the next non-chat frame
         * read is matched to it. When false, the request is forgotten after it is written.
         */
        private final boolean hasResponse;
        static {
        	RequestType[] types = RequestType.values();
        	for (RequestType type: types) {
        		map[type.getCode()] = type;
        	}
        }
        
        RequestType(int code, boolean hasResponse) {
        	this.code = code;
        	this.hasResponse = hasResponse;
        }
        
        public int getCode() {
			return code;
		}
        
        public boolean hasResponse() {
			return hasResponse;
		}
        
    }
    
    public RequestType type;
    
    /**
     * The body may be null; writeMessage then sends a length of 0, and readMessage returns null
     * for types it has no parser for.
     */
    public AbstractMessage body;
    
    public MessagePayload(MessagePayload.RequestType type, AbstractMessage body) {
    	this.type = type;
    	this.body = body;
    }


}
