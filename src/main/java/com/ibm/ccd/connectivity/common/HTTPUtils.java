/*
 * Serves one posted message per call and answers with a status code and plain text. The request
 * builds its own context, and the login, the queue lookup and the type check each end the call
 * early with 401, 404 or 400 before anything is stored. Past those checks, the message row is
 * inserted first and gets its answer written back later. The queue's script, if it has one, fills
 * the answer. The context's database resources are released in the finally block on every path.
 */
package com.ibm.ccd.connectivity.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import com.ibm.ccd.connectivity.interfaces.IMsgQueue;

import common.context.AustinContext;
import common.enum_.gen.MsgQueueProtocolEnum;
import common.gendb.GenQueMsdMessageDefinition;
import common.gendb.GenQueMsdMessageDefinitionTable;
import common.gendb.GenQueQmmQueueMessageMap;
import common.gendb.GenQueQtmQueTypeMessageMap;
import common.interpreter.engine.Script;

/**
 * The HTTP end of the message queues. Another system posts a message with its login (trigo_login,
 * password, company_code), the queue's name (queue), the message type (message_type) and the text
 * (message). The message is kept in the queue, the queue's script processes it (bound as "in", with
 * "message_type" and "queue"; what it prints to "out" is the answer) and the answer is sent back.
 */
public class HTTPUtils {

    /**
     * The JspWriter is the response body; this method sets the status and content type itself
     * before writing.
     */
    public static void handleIncomingHTTPMessage(HttpServletRequest request, HttpServletResponse response, JspWriter out) throws Exception {
        AustinContext ctx = new AustinContext();
        try {
            ctx.initializeContextFromRequest(request);
            // A failed login is answered before any queue or table is read.
            if (!ctx.getSecurityContext().isValid()) {
                answer(response, out, HttpServletResponse.SC_UNAUTHORIZED, "Login failed.");
                return;
            }
            IMsgQueue queue = ctx.getQueueMgr().getMsgQueueByName(request.getParameter("queue"));
            // A queue that exists but uses another protocol gets the same 404 as a missing one.
            if (queue == null || (queue.getProtocol() != MsgQueueProtocolEnum.HTTP_ENUM && queue.getProtocol() != MsgQueueProtocolEnum.HTTPS_ENUM)) {
                answer(response, out, HttpServletResponse.SC_NOT_FOUND, "No HTTP queue named " + request.getParameter("queue") + ".");
                return;
            }
            String type = request.getParameter("message_type");
            if (!accepts(ctx, queue, type)) {
                answer(response, out, HttpServletResponse.SC_BAD_REQUEST, "The queue does not take messages of type " + type + ".");
                return;
            }
            String message = request.getParameter("message");
            // The id is taken before the insert so that the response can be stored in the same row
            // afterwards.
            int messageId = ctx.getDBContext().nextId("seq_id");
            ctx.getDBContext().executeUpdate("insert into tque_msg_message (msg_message_id, msg_company_id, msg_queue_id, msg_type, msg_content, "
                    + "msg_date) values (?, ?, ?, ?, ?, ?)", messageId, ctx.getCompanyId(), queue.getId(), type, message, new Date());
            StringWriter answer = new StringWriter();
            // Stays 200 when the queue has no script, and the answer is then empty.
            int status = HttpServletResponse.SC_OK;
            String script = queue.getSyncScriptPath();
            if (script != null && !script.isEmpty()) {
                HashMap<String, Object> args = new HashMap<>();
                args.put("in", message);
                // Writes from the script land in the StringWriter, which becomes both the stored
                // response and the HTTP body.
                args.put("out", new PrintWriter(answer, true));
                args.put("message_type", type);
                args.put("queue", queue.getName());
                try {
                    Script.getScript(ctx, ctx.getDocStoreMgr().get(script).getContentReader(), false).run(ctx, script, args);
                } catch (Exception e) {
                    // A failing script gives 500, and its message is appended after whatever the
                    // script had already printed.
                    status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
                    answer.write("Processing failed: " + e.getMessage());
                }
            }
            // The response is stored for failed runs too, so the row always records what was sent
            // back.
            ctx.getDBContext().executeUpdate("update tque_msg_message set msg_response = ? where msg_message_id = ?", answer.toString(), messageId);
            answer(response, out, status, answer.toString());
        } finally {
            // Runs on the early returns as well, since they are inside the try.
            ctx.getDBContext().cleanUp();
        }
    }

    /** True when the message type is one that the queue's protocol or the queue itself takes. */
    private static boolean accepts(AustinContext ctx, IMsgQueue queue, String type) throws Exception {
        // A null type is refused without a query, and so is a type that has no message definition
        // for the company.
        GenQueMsdMessageDefinition def = type == null ? null : GenQueMsdMessageDefinitionTable.getByMessageType(ctx, ctx.getCompanyId(), type);
        if (def == null) {
            return false;
        }
        // Messages allowed for the queue's protocol are checked first, then those mapped to this
        // queue alone; a match on the definition's type id in either is enough.
        for (GenQueQtmQueTypeMessageMap m : queue.getTypeMessages()) {
            if (m.getMsgTypeId() == def.getTypeId()) {
                return true;
            }
        }
        for (GenQueQmmQueueMessageMap m : queue.getQueueMessages()) {
            if (m.getMsgTypeId() == def.getTypeId()) {
                return true;
            }
        }
        return false;
    }

    private static void answer(HttpServletResponse response, JspWriter out, int status, String text) throws Exception {
        // Status and content type are set before the body is printed, because headers cannot
        // change once the response is committed.
        response.setStatus(status);
        response.setContentType("text/plain;charset=UTF-8");
        out.print(text);
    }
}
