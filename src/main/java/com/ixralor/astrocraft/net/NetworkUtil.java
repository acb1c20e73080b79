/*
 * Encodes and decodes framed messages: one type-code byte, a four-byte big-endian length, then
 * that many bytes of protobuf data. readMessage reads the header and length and gathers exactly
 * that many bytes. It then maps the code to a RequestType and parses the bytes with the message
 * class for that type. writeMessage writes the same layout under a lock on the stream.
 */
package com.ixralor.astrocraft.net;

import com.ixralor.astrocraft.data.AccountProtos;
import com.ixralor.astrocraft.data.ChatProtos;
import com.ixralor.astrocraft.data.GameProtos;
import com.google.protobuf.AbstractMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class NetworkUtil {
    public static MessagePayload readMessage(DataInputStream input) throws IOException {

        // The header is a signed byte, so it is masked with 0xFF before lookup; a code byte of -64
        // becomes index 192.
        byte header = input.readByte();
        // readInt throws EOFException if the stream ends before all four bytes arrive, so a
        // cut-off header also ends the read thread.
        int size = input.readInt();

        if (size < 0) {
            throw new IOException("Invalid message size: " + size);
        }

        // The starting capacity is capped at 8192, so a large declared size does not allocate it
        // all up front; the buffer grows as bytes arrive.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] chunk = new byte[8192];
        int read = -1;
        if (size > 0) {
            int received = 0;
            do {
                // Reads never go past the frame's end, so the next frame's bytes stay in the
                // stream. A size of 20000 is read as chunks of at most 8192, 8192 and 3616.
                read = input.read(chunk, 0, Math.min(chunk.length, size - received));
                if (read > -1) {
                    buffer.write(chunk, 0, read);
                    received += read;
                } else {
                    // -1 stands for EOF: the frame is cut short
                    throw new EOFException("Connection closed after " + received + " of " + size + " bytes");
                }
            } while (received < size);
        }
        // With a size of 0 the loop is skipped and the array is empty.
        byte[] resultBuff = buffer.toByteArray();

        MessagePayload.RequestType type = MessagePayload.RequestType.map[header & 0xFF];
        // A code with no RequestType throws here, after its body has been consumed, so the stream
        // is still at a frame boundary.
        if (type == null) {
            throw new IOException("Unknown message type: " + (header & 0xFF));
        }
        // GET_TROOP, TRADE_UNIT and ACTION_FAIL have no case below, so for them the body bytes are
        // read and the payload's body is null.
        AbstractMessage message = null;
        System.out.println("Received: " + type.getCode());
        switch (type) {
            case CONNECT_AUTH:
                message = AccountProtos.ServerAuth.parseFrom(resultBuff);
                break;

            case AUTH_RESPONSE:
                message = AccountProtos.AuthResponse.parseFrom(resultBuff);
                break;

            case GET_PLAYER_INFO:
                message = GameProtos.RequestNode.parseFrom(resultBuff);
                break;
            case SCOUT_PLANET:
                message = GameProtos.ScoutPlanet.parseFrom(resultBuff);
                break;
            case SCAN_PLANET:
                message = GameProtos.PlanetNode.parseFrom(resultBuff);
                break;
            case SEARCH_PLANETS:
                message = GameProtos.RequestNode.parseFrom(resultBuff);
                break;

            case SEND_PLAYER_INFO:
                message = GameProtos.Player.parseFrom(resultBuff);
                break;
            case SEND_PLANET:
                message = GameProtos.Planet.parseFrom(resultBuff);
                break;
            case SEND_TROOP:
                message = GameProtos.Troop.parseFrom(resultBuff);
                break;
            case SEND_PLANET_INFOS:
                message = GameProtos.PlanetInfos.parseFrom(resultBuff);
                break;

            case BATTLE_SNAPSHOT:
                message = GameProtos.BattleSnapshot.parseFrom(resultBuff);
                break;

            case BUILD_RECIPE:
                message = GameProtos.Recipe.parseFrom(resultBuff);
                break;
            // QUEUE_PRODUCTION, UPGRADE_BUILDING and RESEARCH_ITEM share the BuildingAction
            // message; only the header tells them apart.
            case QUEUE_PRODUCTION:
                message = GameProtos.BuildingAction.parseFrom(resultBuff);
                break;
            case UPGRADE_BUILDING:
                message = GameProtos.BuildingAction.parseFrom(resultBuff);
                break;
            case RESEARCH_ITEM:
                message = GameProtos.BuildingAction.parseFrom(resultBuff);
                break;
            case BUILD_BUILDING:
                message = GameProtos.BuildBuilding.parseFrom(resultBuff);
                break;

            case MOVE_UNIT:
                message = GameProtos.MoveUnit.parseFrom(resultBuff);
                break;
            case MOVE_TROOP:
                message = GameProtos.MoveTroop.parseFrom(resultBuff);
                break;

            case BATTLE_RESULT:
                message = GameProtos.BattleResult.parseFrom(resultBuff);
                break;

            case CHAT_LOG:
                message = ChatProtos.ChatLog.parseFrom(resultBuff);
                break;
            case SEND_CHAT:
                message = ChatProtos.SendChat.parseFrom(resultBuff);
                break;
        }

        return new MessagePayload(type, message);
    }

    public static void writeMessage(DataOutputStream output, final MessagePayload payload) throws IOException {

        // Locking the stream keeps one frame's type byte, length and body together when several
        // threads write to it.
        synchronized (output) {
            // writeByte keeps the low 8 bits, and every code is below 0x100, so readMessage's
            // masked lookup gets the same value back.
            output.writeByte(payload.type.getCode());
            if (payload.body == null)
                output.writeInt(0);
            else {
                // The length written must equal the bytes writeTo emits, because readMessage reads
                // exactly that many for the body.
                output.writeInt(payload.body.getSerializedSize());
                payload.body.writeTo(output);
            }

            // Flushing sends the whole frame now; without it, bytes could sit in the stream while
            // the reader waits for them.
            output.flush();
        }
    }
}
