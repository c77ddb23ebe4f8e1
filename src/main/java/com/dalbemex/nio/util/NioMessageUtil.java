/*
 * Builds the outbound message objects for the NIO channel protocol and defines the integer codes
 * they carry. Each static factory creates one message class, copies the sender and receiver user
 * info into it, and fills the fields for that kind. None checks its arguments, so null users or
 * payloads pass straight through. Only createFileCommandMessage and createOpTypeMessage set
 * sessionID; the other factories leave it at whatever the message class starts with.
 */
package com.dalbemex.nio.util;

import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.nio.dao.NioFileInfo;
import com.dalbemex.nio.dao.message.NioByteMessage;
import com.dalbemex.nio.dao.message.NioCommandMessage;
import com.dalbemex.nio.dao.message.NioFileCommandMessage;
import com.dalbemex.nio.dao.message.NioFileListMessage;
import com.dalbemex.nio.dao.message.NioFileSendMessage;
import com.dalbemex.nio.dao.message.NioFileThumbnailMessage;
import com.dalbemex.nio.dao.message.NioOpTypeMessage;
import com.dalbemex.nio.dao.message.NioRegisterInfoMessage;
import com.dalbemex.nio.dao.message.NioRegisterOKMessage;
import com.dalbemex.nio.dao.message.NioTextMessage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class NioMessageUtil
{
    /**
     * Message kind codes in the 0x01xx and 0x02xx ranges. They are not in numeric order here: the
     * file list code 0x0170 is declared before the thumbnail code 0x0160. Compare against the
     * constants, never against declaration position.
     */
    public static final int TYPE_MESSAGE_OPTYPE = 0x0100;
    
    public static final int TYPE_REGISTER_INFO = 0x0120;
    
    public static final int TYPE_MESSAGE_COMMAND = 0x0130;
    
    public static final int TYPE_MESSAGE_FILE_COMMAND = 0x0140;
    
    public static final int TYPE_MESSAGE_TEXT = 0x0150;
    
    public static final int TYPE_MESSAGE_FILE_LIST = 0x0170;
    
    public static final int TYPE_MESSAGE_FILE_THUMBNAIL = 0x0160;
    
    public static final int TYPE_MESSAGE_FILE_SEND = 0x0180;
    
    public static final int TYPE_MESSAGE_BYTE = 0x0210;
    
    /**
     * channel is file transfer type
     */
    public static final int CHANNEL_OP_TYPE_FILE = 2;
    
    /**
     * channel is message transfer type
     */
    public static final int CHANNEL_OP_TYPE_MESSAGE = 1;
    
    /**
     * Command codes in the 0x10xx and 0x11xx ranges. Each acknowledgement is its own constant, for
     * example QUIT_NORMAL 0x1040 with QUIT_NORMAL_OK 0x1050, and ALIVE 0x1010 with ALIVE_OK
     * 0x1011. A new code must not collide with any value already listed.
     */
    public static final int NIO_COMMAND_QUIT_NORMAL = 0x1040;
    
    public static final int NIO_COMMAND_QUIT_NORMAL_OK = 0x1050;
    
    public static final int NIO_COMMAND_PROCESSOR_QUIT_NORMAL = 0x1041;
    
    public static final int NIO_COMMAND_PROCESSOR_QUIT_NORMAL_OK = 0x1051;
    
    public static final int NIO_COMMAND_REQUEST_OPTYPE = 0x1020;
    
    public static final int TYPE_REGISTER_OK = 0x1021;
    
    public static final int NIO_COMMAND_ALIVE = 0x1010;
    
    public static final int NIO_COMMAND_ALIVE_OK = 0x1011;
    
    public static final int NIO_COMMAND_REQUEST_REGISTER = 0x1030;
    
    public static final int NIO_COMMAND_FILE_REQUEST = 0x1103;
    
    public static final int NIO_COMMAND_FILE_RECEIVE_READY = 0x1106;
    
    public static final int NIO_COMMAND_FILE_SEND_READY = 0x1105;
    
    public static final int NIO_COMMAND_FILE_SEND_FAILED = 0x11051;
    
    public static final int NIO_COMMAND_FILE_REMOTE_RECEIVE_OK = 0x1107;
    
    public static final int NIO_COMMAND_FILE_CANCEL_SEND = 0x1150;
    
    public static final int NIO_COMMAND_FILE_CANCEL_SEND_OK = 0x1151;
    
    public static final int NIO_COMMAND_FILE_CANCEL_SEND_ALL = 0x1153;
    
    public static final int NIO_COMMAND_FILE_CANCEL_SEND_ALL_OK = 0x1154;
    
    public static final int NIO_COMMAND_FILE_THUMBNAIL_REQUEST = 0x1120;
    
    public static final int NIO_COMMAND_FILE_NOT_FOUND = 0x1108;
    
    public static final int NIO_COMMAND_FILE_INVALID = 0x1109;
    
    public static final int NIO_COMMAND_FILE_THUMBNAIL_NOT_FOUND = 0x1121;
    
    /**
     * Builds a command with no session or file details, because sessionID is never assigned here.
     * Use createFileCommandMessage when the command needs to carry a session and file info.
     */
    public static NioCommandMessage createCommandMessage(NioUserInfo fromUser,
            NioUserInfo toUser, int command)
    {
        NioCommandMessage commandMessage = new NioCommandMessage();
        commandMessage.fromUser = fromUser;
        commandMessage.commandType = command;
        commandMessage.toUser = toUser; 
        return commandMessage;
    }
    
    public static NioTextMessage createTextMessage(NioUserInfo fromUser,
            NioUserInfo toUser, String text)
    {
        NioTextMessage textMessage = new NioTextMessage();
        textMessage.fromUser = fromUser;
        textMessage.text = text;
        textMessage.toUser = toUser; 
        return textMessage;
    }
    
    public static NioRegisterInfoMessage createRegisterInfoMessage(NioUserInfo fromUser,
            NioUserInfo toUser)
    {
        NioRegisterInfoMessage registerInfoMessage = new NioRegisterInfoMessage();
        registerInfoMessage.fromUser = fromUser;
        registerInfoMessage.toUser = toUser;
        return registerInfoMessage;
    }
    
    /**
     * The registerinfoList reference is stored as given, with no copy made. Later changes the
     * caller makes to that list show up in the message.
     */
    public static NioRegisterOKMessage createRegisterOKMessage(NioUserInfo fromUser,
            NioUserInfo toUser, List<NioUserInfo> registerinfoList)
    {
        NioRegisterOKMessage registerInfoMessage = new NioRegisterOKMessage();
        registerInfoMessage.fromUser = fromUser;
        registerInfoMessage.toUser = toUser;
        registerInfoMessage.registerinfoList = registerinfoList;
        return registerInfoMessage;
    }
    
    public static NioFileListMessage createFileListMessage(NioUserInfo fromUser,
            NioUserInfo toUser, List<NioFileInfo> fileinfoList)
    {
        NioFileListMessage fileListMessage = new NioFileListMessage();
        fileListMessage.fromUser = fromUser;
        fileListMessage.fileinfoList = fileinfoList;
        fileListMessage.toUser = toUser; 
        return fileListMessage;
    }
    
    /**
     * Returns null instead of throwing when nothing exists at thumbnailPath, so callers must
     * null-check the result. Errors while opening or reading the file still propagate as
     * IOException.
     */
    public static NioFileThumbnailMessage createFileThumbnailMessage(NioUserInfo fromUser,
            NioUserInfo toUser, NioFileInfo fileinfo, String thumbnailPath) throws IOException
    {
        NioFileThumbnailMessage fileThumbnailMessage = null; 
        File thumbnailFile = new File(thumbnailPath);
        if (thumbnailFile.exists())
        {
            fileThumbnailMessage = new NioFileThumbnailMessage();
            fileThumbnailMessage.fromUser = fromUser;
            // The buffer is sized from the file length at this moment. For example, a 20480-byte
            // thumbnail gives a 20480-element array.
            fileThumbnailMessage.thumbnailByte = new byte[(int)thumbnailFile.length()];
            RandomAccessFile randomFile = new RandomAccessFile(thumbnailFile, "r");
            // readFully blocks until every element of the array is filled, or throws EOFException
            // if the file ends first.
            randomFile.readFully(fileThumbnailMessage.thumbnailByte);
            randomFile.close();
            fileThumbnailMessage.fileinfo = fileinfo;
            fileThumbnailMessage.toUser = toUser;
        }
        return fileThumbnailMessage;
    }
    
    /**
     * Together with createOpTypeMessage, the only factory that sets sessionID. This ties the file
     * command to a transfer session, alongside the command code and the file info.
     */
    public static NioFileCommandMessage createFileCommandMessage(long sessionID, NioUserInfo fromUser,
            NioUserInfo toUser, int command, NioFileInfo fileinfo)
    {
        NioFileCommandMessage commandMessage = new NioFileCommandMessage();
        commandMessage.fromUser = fromUser;
        commandMessage.commandType = command; 
        commandMessage.sessionID = sessionID;
        commandMessage.fileinfo = fileinfo;
        commandMessage.toUser = toUser;
        return commandMessage;
    }
    
    /**
     * Carries only the file's identity and path, not its bytes. fileID, fileName and filePath are
     * copied as given, with no check that the path exists.
     */
    public static NioFileSendMessage createFileSendMessage(NioUserInfo fromUser,
            NioUserInfo toUser, long fileID, String fileName, String filePath)
    {
        NioFileSendMessage fileSendMessage = new NioFileSendMessage();
        fileSendMessage.fromUser = fromUser;
        fileSendMessage.fileID = fileID;
        fileSendMessage.fileName = fileName; 
        fileSendMessage.filePath = filePath;
        fileSendMessage.toUser = toUser; 
        return fileSendMessage;
    }
    
    /**
     * sessionID and optype are stored unvalidated. A zero sessionID matches the default that
     * NioMessage gives the field.
     */
    public static NioOpTypeMessage createOpTypeMessage(long sessionID, NioUserInfo fromUser,
            NioUserInfo toUser, int optype)
    {
        NioOpTypeMessage opTypeMessage = new NioOpTypeMessage();
        opTypeMessage.fromUser = fromUser;
        opTypeMessage.sessionID = sessionID;
        opTypeMessage.optype = optype;
        opTypeMessage.toUser = toUser; 
        return opTypeMessage;
    }
    
    /**
     * The messageData array is stored without copying. Changing the caller's buffer afterwards
     * also changes the message's payload.
     */
    public static NioByteMessage createByteMessage(NioUserInfo fromUser,
            NioUserInfo toUser, byte[] messageData)
    {
        NioByteMessage byteMessage = new NioByteMessage();
        byteMessage.fromUser = fromUser;
        byteMessage.messageData = messageData;
        byteMessage.toUser = toUser; 
        return byteMessage;
    }

}
