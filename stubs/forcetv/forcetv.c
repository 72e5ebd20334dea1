/*
 * Stand-in for the outside native engine behind com.drarilin.android.ForceTV (libforcetv.so).
 * start(port, size) serves the engine's local HTTP commands on 127.0.0.1:port from a pthread:
 * /cmd.xml?cmd=switch_chan&...&id=<id> and /cmd.xml?cmd=stop_all_chan answer 200, anything else
 * 404, until stop(). Built by the Maven build with the host's gcc.
 */
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <string.h>
#include <stdio.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

static int server_fd = -1;
static pthread_t server_thread;

static void *serve(void *arg)
{
	char buf[4096];
	char head[256];
	(void) arg;
	for (;;) {
		int c = accept(server_fd, NULL, NULL);
		if (c < 0 && errno == EINTR)
			continue;
		if (c < 0)
			break; /* stop() shut the socket down */
		ssize_t n = recv(c, buf, sizeof(buf) - 1, 0);
		buf[n > 0 ? n : 0] = 0;
		const char *status = "404 Not Found";
		const char *body = "<result>unknown</result>";
		char *end = strstr(buf, " HTTP/");
		if (end)
			*end = 0;
		if (strncmp(buf, "GET /cmd.xml?", 13) == 0) {
			if (strstr(buf, "cmd=stop_all_chan") || (strstr(buf, "cmd=switch_chan") && strstr(buf, "&id="))) {
				status = "200 OK";
				body = "<result>ok</result>";
			}
		}
		int len = snprintf(head, sizeof(head), "HTTP/1.0 %s\r\nContent-Type: text/xml\r\nContent-Length: %zu\r\nConnection: close\r\n\r\n", status, strlen(body));
		send(c, head, len, 0);
		send(c, body, strlen(body), 0);
		close(c);
	}
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceTV_start(JNIEnv *env, jobject obj, jint port, jint size)
{
	struct sockaddr_in addr;
	int one = 1;
	(void) env; (void) obj; (void) size;
	if (server_fd >= 0)
		return -1;
	server_fd = socket(AF_INET, SOCK_STREAM, 0);
	if (server_fd < 0)
		return -1;
	setsockopt(server_fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof(one));
	memset(&addr, 0, sizeof(addr));
	addr.sin_family = AF_INET;
	addr.sin_port = htons((unsigned short) port);
	addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	if (bind(server_fd, (struct sockaddr *) &addr, sizeof(addr)) < 0 || listen(server_fd, 16) < 0
			|| pthread_create(&server_thread, NULL, serve, NULL) != 0) {
		close(server_fd);
		server_fd = -1;
		return -1;
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceTV_stop(JNIEnv *env, jclass cls)
{
	(void) env; (void) cls;
	if (server_fd < 0)
		return -1;
	shutdown(server_fd, SHUT_RDWR);
	pthread_join(server_thread, NULL);
	close(server_fd);
	server_fd = -1;
	return 0;
}
