/*
 * Keeps one netty TCP link to the device communication server named by ServerParamList, exchanging
 * newline-terminated JSON Messages. The pipeline turns outgoing Messages into lines. Each incoming
 * line either completes the pending request with the same queryId, or is queued for the handlers
 * on a single dispatcher thread, so handlers see messages in arrival order. The link is opened
 * after construction and retried every 5 s after a failed connect or a loss, until stop sets
 * closed.
 */
package com.zw.protocol.netty.client.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.platform.domain.netty.ServerParamList;
import com.zw.protocol.handler.ZwMessageHandler;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.handler.codec.string.StringDecoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * The link to the device communication server: a netty client exchanging {@link Message}s as JSON lines. It connects
 * in the background and again 5 s after each loss; each message that arrives goes to every {@link ZwMessageHandler},
 * in order, on one thread.
 */
@Component
public class WebSubscribeManager {
    private static final Logger log = LoggerFactory.getLogger(WebSubscribeManager.class);

    /**
     * Set in the constructor so code outside Spring can reach the bean; null until Spring has
     * built it.
     */
    private static WebSubscribeManager instance;

    /**
     * Every ZwMessageHandler bean, called in list order for each message.
     */
    private final List<ZwMessageHandler> handlers;

    private final ServerParamList server;

    /**
     * Keyed by server id; an entry exists only while connected, so an empty map means no link.
     */
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    /**
     * Pending requests by queryId. Entries are removed in request's finally, so a late answer
     * finds no future and goes to the handlers.
     */
    private final Map<Long, CompletableFuture<JSONObject>> answers = new ConcurrentHashMap<>();

    /**
     * Request ids start at 1 and only grow.
     */
    private final AtomicLong queryIds = new AtomicLong();

    /**
     * One thread runs all handler calls, one message after another.
     */
    private final ExecutorService dispatcher = Executors.newSingleThreadExecutor(r -> new Thread(r, "f3-dispatch"));

    /**
     * One event-loop thread does all I/O and also runs the scheduled reconnects.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);

    /**
     * Volatile so the event-loop thread sees a stop made on another thread.
     */
    private volatile boolean closed;

    public WebSubscribeManager(List<ZwMessageHandler> handlers, ServerParamList server) {
        this.handlers = handlers;
        this.server = server;
        instance = this;
    }

    public static WebSubscribeManager getInstance() {
        return instance;
    }

    /**
     * The channel of the link with this server id; null while it is down.
     */
    public Channel getChannel(String id) {
        return channels.get(id);
    }

    public void sendMsgToAll(Object data, int msgId) {
        sendMsgToAll(data, msgId, null);
    }

    /**
     * Sends the data under the message id (to the device, when given) over every link that is up.
     */
    public void sendMsgToAll(Object data, int msgId, String deviceId) {
        MsgDesc desc = new MsgDesc();
        desc.setMsgID(msgId);
        desc.setDeviceId(deviceId);
        Message message = new Message(desc, data);
        // writeAndFlush is asynchronous and its outcome is not checked; with no link up nothing is
        // sent.
        channels.values().forEach(channel -> channel.writeAndFlush(message));
    }

    /**
     * Asks the communication server: sends the data with a new "queryId" and waits up to 5 s for the message that
     * carries the same queryId back; its data, or null without a link or answer.
     */
    public JSONObject request(int msgId, JSONObject data) {
        // Returns at once without a link instead of waiting the full 5 s.
        if (channels.isEmpty()) {
            return null;
        }
        long id = queryIds.incrementAndGet();
        // Adds queryId to the caller's own object.
        data.put("queryId", id);
        CompletableFuture<JSONObject> answer = new CompletableFuture<>();
        // Registered before sending, so an answer that arrives at once still finds its future.
        answers.put(id, answer);
        try {
            sendMsgToAll(data, msgId);
            // A timeout, an interruption or an exceptional completion all end in the catch and
            // return null.
            return answer.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            log.warn("No answer from the communication server to 0x{}", Integer.toHexString(msgId));
            return null;
        } finally {
            answers.remove(id);
        }
    }

    @PostConstruct
    public void start() {
        // Returns at once; the connection completes asynchronously, so right after startup
        // getChannel may still return null.
        connect();
    }

    @PreDestroy
    public void stop() {
        // Set first so that the channelInactive and connect callbacks caused by the shutdown
        // schedule no reconnect. shutdownNow drops messages still queued for the handlers.
        closed = true;
        group.shutdownGracefully();
        dispatcher.shutdownNow();
    }

    private void connect() {
        if (closed) {
            return;
        }
        new Bootstrap().group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                // Inbound, a line of at most 64 << 20 bytes (64 MiB) becomes a String; outbound,
                // the encoder turns a Message into a line.
                ch.pipeline().addLast(new LineBasedFrameDecoder(64 << 20), new StringDecoder(StandardCharsets.UTF_8),
                    new MessageToByteEncoder<Message>() {
                        @Override
                        protected void encode(ChannelHandlerContext ctx, Message msg, ByteBuf out) {
                            // JSON escapes newlines inside strings, so each Message takes exactly
                            // one line.
                            out.writeCharSequence(JSON.toJSONString(msg) + "\n", StandardCharsets.UTF_8);
                        }
                    }, new SimpleChannelInboundHandler<String>() {
                        @Override
                        protected void channelRead0(ChannelHandlerContext ctx, String line) {
                            // Runs on the event-loop thread; receive only parses and routes, and
                            // hands handler work to the dispatcher.
                            receive(line);
                        }

                        @Override
                        public void channelInactive(ChannelHandlerContext ctx) {
                            // Two-argument remove drops the entry only if it still holds this
                            // channel.
                            channels.remove(server.getServerId(), ctx.channel());
                            log.warn("Link to the communication server lost; reconnecting");
                            reconnect();
                        }
                    });
            }
        }).connect(server.getHost(), server.getPort()).addListener((ChannelFuture f) -> {
            if (f.isSuccess()) {
                // A channel is published only once the connect has succeeded.
                channels.put(server.getServerId(), f.channel());
                log.info("Connected to the communication server {}:{}", server.getHost(), server.getPort());
            } else {
                // A failed connect is retried every 5 s, with no limit on attempts.
                reconnect();
            }
        });
    }

    private void reconnect() {
        // Stops the retry cycle after stop.
        if (!closed) {
            group.schedule(this::connect, 5, TimeUnit.SECONDS);
        }
    }

    private void receive(String line) {
        Message message;
        try {
            // An unparsable line is logged and dropped.
            message = JSON.parseObject(line, Message.class);
        } catch (Exception e) {
            log.warn("Unreadable message from the communication server: {}", line);
            return;
        }
        // Handlers read the description, so a message without one is dropped.
        if (message == null || message.getDesc() == null) {
            return;
        }
        if (message.getData() instanceof JSONObject) {
            Long queryId = ((JSONObject) message.getData()).getLong("queryId");
            // A queryId that no request waits for, because it timed out or was never asked, falls
            // through to the handlers.
            CompletableFuture<JSONObject> answer = queryId == null ? null : answers.get(queryId);
            if (answer != null) {
                // Completing the future wakes the thread blocked in request.
                answer.complete((JSONObject) message.getData());
                return;
            }
        }
        // One task per message on the single-thread executor, which keeps arrival order.
        dispatcher.execute(() -> handlers.forEach(handler -> {
            // Caught per handler, so one failure does not keep the message from the handlers after
            // it.
            try {
                handler.handle(message);
            } catch (Exception e) {
                log.error("{} failed on message {}", handler.getClass().getSimpleName(), message.getDesc().getMsgID(), e);
            }
        }));
    }
}
