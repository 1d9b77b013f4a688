#!/usr/bin/env python3
"""Stand-in for the app's servers, which cannot be had here: the posts, comment, account, ihealth
and www hosts of sample-host.example over http (port 80), and account.example (sign-in, profile)
and collector.example (analytics) over https (port 443, with a self-signed key made on the first
start). State lives in memory, from seed.json; what a request changes, later requests see.

Usage: python3 stubs/server/server.py [STATE_DIR]   (STATE_DIR, default target/server, gets the
key, the certificate and truststore.p12, the trust store that the app's JVM is given.)
"""
import base64, json, os, re, secrets, ssl, struct, subprocess, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
TLS_HOSTS = ('account.example', 'collector.example')
WWW = 'http://www.sample-host.example'


def png(width, height, rgb):
    """A solid PNG picture."""
    row = b'\0' + bytes(rgb) * width
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * height)) + chunk(b'IEND', b''))


def gif(width, height, rgb):
    """A solid GIF picture; the LZW stream clears its table every two codes, so it never grows."""
    bits, nbits, out = 0, 0, bytearray()
    def code(value):
        nonlocal bits, nbits
        bits |= value << nbits
        nbits += 3
        while nbits >= 8:
            out.append(bits & 0xff)
            bits >>= 8
            nbits -= 8
    for i in range(0, width * height, 2):
        code(4)
        code(0)
        if i + 1 < width * height:
            code(0)
    code(5)
    if nbits:
        out.append(bits & 0xff)
    blocks = b''.join(bytes([len(out[i:i + 255])]) + bytes(out[i:i + 255]) for i in range(0, len(out), 255))
    return (b'GIF89a' + struct.pack('<HHBBB', width, height, 0x81, 0, 0) + bytes(rgb) + bytes([0, 0, 0]) * 3
            + b',' + struct.pack('<HHHHB', 0, 0, width, height, 0) + b'\x02' + blocks + b'\0;')


def color(name):
    value = zlib.crc32(name.encode())
    return [64 + (value >> shift) % 160 for shift in (0, 8, 16)]


class State:
    def __init__(self, seed):
        self.lock = threading.RLock()
        self.topics = {t['id']: t for t in seed['topics']}
        self.posts = {}
        self.searches = dict(seed['searches'])
        self.users = {}        # uid -> member with phone and contacts
        self.tickets = {}      # boatingTicketAuth -> uid
        self.logins = {}       # (platform, accessToken) -> uid
        self.subscriptions = {}
        self.favorites = {}
        self.comments = {}     # (belongs, itemId) -> comments, newest first
        self.picks = []
        self.surveys = {}
        self.batches = []
        self.next_comment = 1
        for user in seed['users']:
            self.users[user['uid']] = dict(user)
        now = int(time.time() * 1000)
        articles, feeds = seed['articles'], seed['feeds']
        for topic in seed['topics']:
            for i in range(seed['postsPerTopic']):
                pid = topic['id'] * 1000 + i
                if topic.get('feeds') and i % 3 == 2:
                    feed = feeds[(topic['id'] + i) % len(feeds)]
                    post = {'category': 'WEIBO', 'title': None, 'summary': feed['text'], 'author': feed['author'],
                            'providerName': '微博', 'content': '<p>%s</p>' % feed['text'],
                            'pictures': [self.picture('feed%d_%d' % (pid, n)) for n in range(feed['pictures'])],
                            'tags': [], 'openLinks': [WWW + '/source/%d.html' % pid]}
                else:
                    article = articles[(topic['id'] // 100 + i) % len(articles)]
                    post = {'category': 'ESSAY', 'title': '%s（%d）' % (article['title'], i + 1),
                            'summary': article['summary'], 'author': article['author'],
                            'providerName': article['provider'], 'content': article['content'],
                            'pictures': [self.picture('cover%d' % pid)] if i % 2 == 0 else None,
                            'tags': list(article['tags']), 'openLinks': None}
                post.update({'id': pid, 'topics': [topic['id']], 'rating': (pid * 7) % 5 + 1,
                             'views': (pid * 37) % 1000, 'comments': 0, 'favorites': 0, 'shares': (pid * 13) % 50,
                             'likes': (pid * 11) % 100, 'dislikes': (pid * 3) % 10, 'updatedTime': now - i * 3600000,
                             'authorAvatarUrl': WWW + '/avatars/author/%d.png' % zlib.crc32(post['author'].encode()),
                             'sourceUrl': WWW + '/source/%d.html' % pid, 'hasVideo': False, 'offline': False})
                self.posts[pid] = post

    @staticmethod
    def picture(name):
        return {size: '%s/images/%s_%s.png' % (WWW, name, size) for size in ('s', 'm', 'l')}

    def post_json(self, post):
        keys = ('id', 'title', 'author', 'authorAvatarUrl', 'category', 'pictures', 'hasVideo', 'providerName',
                'sourceUrl', 'summary', 'rating', 'views', 'comments', 'favorites', 'shares', 'likes', 'dislikes',
                'tags', 'updatedTime', 'openLinks')
        out = {key: post[key] for key in keys}
        out['coverS'] = post['pictures'][0]['s'] if post['pictures'] else None
        out['coverL'] = post['pictures'][0]['l'] if post['pictures'] else None
        return out

    def topic_json(self, topic):
        return {key: topic.get(key) for key in ('id', 'name', 'title', 'cover', 'description')}

    def topic_posts(self, topic_id, rank):
        posts = [p for p in self.posts.values() if topic_id in p['topics'] and not p['offline']]
        key = {'hot': lambda p: p['views'], 'relevance': lambda p: p['rating']}.get(rank, lambda p: p['updatedTime'])
        return sorted(posts, key=lambda p: (key(p), p['id']), reverse=True)

    def user_by_ticket(self, cookie):
        match = re.search(r'boatingTicketAuth=([^;\s]+)', cookie or '')
        return self.users.get(self.tickets.get(match.group(1))) if match else None

    def friends(self, uid, degree):
        def direct(u):
            me = self.users[u]
            return {v for v, other in self.users.items() if v != u and (
                other.get('phone') in me.get('contacts', {}) or me.get('phone') in other.get('contacts', {}))}
        first = direct(uid)
        second = set().union(*[direct(f) for f in first]) - first - {uid} if first else set()
        chosen = {1: first, 2: second, 3: set(self.users) - first - second - {uid}}[degree]
        return [{key: self.users[v].get(key) for key in ('uid', 'name', 'nick', 'avatar')} for v in sorted(chosen)]


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    state = None

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.headers.get('Host'), fmt % args))

    def do_GET(self):
        self.handle_request(b'')

    def do_POST(self):
        self.handle_request(self.rfile.read(int(self.headers.get('Content-Length') or 0)))

    def send(self, status, body, kind='application/json; charset=utf-8', headers=()):
        if not isinstance(body, bytes):
            body = (body if isinstance(body, str) else json.dumps(body, ensure_ascii=False)).encode()
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def handle_request(self, body):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        host = (self.headers.get('Host') or '').split(':')[0]
        path = unquote(url.path)
        if 'form' in (self.headers.get('Content-Type') or ''):
            query.update({k: v[0] for k, v in parse_qs(body.decode()).items()})
        with self.state.lock:
            try:
                answer = route(self.state, host, path, query, body, self.headers.get('Cookie'))
            except (KeyError, ValueError) as error:
                answer = (400, {'error': repr(error)})
        if answer is None:
            self.send(404, {'error': 'no such resource'})
        else:
            self.send(*answer)


def page(items, query, default_rows=10):
    start, rows = int(query.get('start', 0)), int(query.get('rows', default_rows))
    return items[start:start + rows]


def route(s, host, path, q, body, cookie):
    user = s.user_by_ticket(cookie)
    parts = [p for p in path.split('/') if p]
    if host == 'www.sample-host.example':
        if path.startswith('/images/') or path.startswith('/avatars/'):
            name = parts[-1]
            if name.endswith('.gif'):
                return 200, gif(40, 40, color(name)), 'image/gif'
            return 200, png(64, 64, color(name)), 'image/png'
        if parts[:1] == ['source'] and int(parts[1].split('.')[0]) in s.posts:
            post = s.posts[int(parts[1].split('.')[0])]
            html = '<html><head><title>%s</title></head><body><h1>%s</h1>%s</body></html>' % (
                post['title'] or post['summary'], post['title'] or '', post['content'])
            return 200, html, 'text/html; charset=utf-8'
        if parts[:1] == ['posts'] and len(parts) == 4:
            return 200, '<html><body>%s</body></html>' % s.posts[int(parts[3])]['content'], 'text/html; charset=utf-8'
        return None
    if host == 'collector.example' and path == '/api/v1/proxy':
        if body:
            s.batches.append({'product': q.get('product'), 'versionCode': q.get('version_code'),
                              'batch': base64.b64encode(body).decode()})
            return 200, {'code': 0}
        return 200, s.batches
    if host == 'account.example':
        if parts[:4] == ['api', 'v1', 'social', 'sso']:
            token = q.get('accessToken', '')
            if not token or token == 'null':
                return 200, {'code': 1, 'message': 'no access token'}
            uid = s.logins.get((parts[4], token))
            if uid is None:
                uid = max(s.users) + 1
                s.logins[(parts[4], token)] = uid
                s.users[uid] = {'uid': uid, 'name': '%s_%d' % (parts[4].lower(), uid), 'nick': '用户%d' % uid,
                                'avatar': WWW + '/avatars/member/%d.png' % uid, 'contacts': {}}
            ticket = secrets.token_hex(16)
            s.tickets[ticket] = uid
            member = {key: s.users[uid].get(key) for key in ('uid', 'name', 'nick', 'avatar')}
            return 200, {'code': 0, 'member': member}, 'application/json', [
                ('Set-Cookie', 'boatingTicketAuth=%s; Path=/' % ticket)]
        if user is None:
            return 401, {'error': 'login required'}
        if path == '/api/v1/profile/update_phone' and re.fullmatch(r'\d{11}', q.get('phone', '')):
            user['phone'] = q['phone']
            return 200, {'code': 0}
        if path == '/api/v1/contacts':
            user['contacts'] = json.loads(body.decode() or '{}')
            return 200, {'code': 0, 'count': len(user['contacts'])}
        return None
    if host == 'account.sample-host.example' and path == '/api/v1/friends':
        if user is None:
            return 401, {'error': 'login required'}
        return 200, s.friends(user['uid'], int(q['friend_type']))
    if host == 'ihealth.sample-host.example' and path == '/api/v1/user/health_survey':
        if user is None:
            return 401, {'error': 'login required'}
        if body:
            s.surveys[user['uid']] = json.loads(body.decode())
        return 200, s.surveys.get(user['uid'], [])
    if host == 'comment.sample-host.example' and parts[:2] == ['api', 'v1']:
        if len(parts) == 5 and parts[2] == 'comment':
            comment = next(c for cs in s.comments.values() for c in cs if c['id'] == int(parts[3]))
            comment['likes' if parts[4] == 'like' else 'dislikes'] += 1
            return 200, {'code': 0, 'likes': comment['likes'], 'dislikes': comment['dislikes']}
        if len(parts) == 5 and parts[4] in ('comment', 'comments'):
            key = (parts[2], int(parts[3]))
            if parts[4] == 'comments':
                return 200, page(s.comments.get(key, []), q, 20)
            if user is None:
                return 401, {'error': 'login required'}
            if not q.get('content', '').strip():
                return 400, {'error': 'empty comment'}
            comment = {'id': s.next_comment, 'itemId': key[1], 'replyId': 0, 'content': q['content'], 'likes': 0,
                       'dislikes': 0, 'creation': int(time.time() * 1000),
                       'user': {key2: user.get(key2) for key2 in ('uid', 'nick', 'avatar')}}
            s.next_comment += 1
            s.comments.setdefault(key, []).insert(0, comment)
            if key[1] in s.posts:
                s.posts[key[1]]['comments'] += 1
            return 200, str(comment['id']), 'text/plain'
        return None
    if host != 'posts.sample-host.example' or parts[:2] != ['api', 'v1']:
        return None
    rest = '/' + '/'.join(parts[2:])
    if rest == '/topic/posts':
        if 'topicIds' in q:
            ids = [int(t) for t in q['topicIds'].split(',') if t]
            return 200, [{'topic': s.topic_json(s.topics[t]),
                          'posts': [s.post_json(p) for p in page(s.topic_posts(t, q.get('rank')), q)]}
                         for t in ids if t in s.topics]
        return 200, [s.post_json(p) for p in page(s.topic_posts(int(q['topicId']), q.get('rank')), q)]
    match = re.fullmatch(r'/posts/(\d+)/view/(\d+)/content', rest)
    if match:
        post = s.posts[int(match.group(2))]
        post['views'] += 1
        return 200, post['content'], 'text/html; charset=utf-8'
    if rest == '/posts/topics':
        if 'postId' in q:
            return 200, [s.topic_json(s.topics[t]) for t in s.posts[int(q['postId'])]['topics'] if t in s.topics]
        return 200, [s.topic_json(t) for t in s.topics.values() if t['product'] == int(q['productId'])]
    if rest in ('/posts/topic/subscribe', '/posts/topic/unsubscribe', '/posts/topic/subscribes'):
        topics = s.subscriptions.setdefault(int(q['uid']), [])
        if rest.endswith('/subscribe') and int(q['topicId']) not in topics:
            topics.append(int(q['topicId']))
        if rest.endswith('/unsubscribe') and int(q['topicId']) in topics:
            topics.remove(int(q['topicId']))
        return 200, [s.topic_json(s.topics[t]) for t in topics if t in s.topics]
    if rest in ('/posts/favorite', '/posts/unfavorite', '/posts/favorites'):
        favorites = s.favorites.setdefault(int(q['uid']), [])
        if rest == '/posts/favorite' and int(q['postId']) not in favorites:
            favorites.insert(0, int(q['postId']))
            s.posts[int(q['postId'])]['favorites'] += 1
        if rest == '/posts/unfavorite' and int(q['postId']) in favorites:
            favorites.remove(int(q['postId']))
            s.posts[int(q['postId'])]['favorites'] -= 1
        return 200, [s.post_json(s.posts[p]) for p in page(favorites, q, 20)]
    if rest == '/posts/query':
        keyword = q.get('keyword', '').lower()
        categories = {int(c) for c in q.get('categoryIds', '').split(',') if c}
        if keyword:
            s.searches[keyword] = s.searches.get(keyword, 0) + 1
        found = [p for p in s.posts.values() if not p['offline'] and keyword in (p['title'] or p['summary']).lower()
                 and (not categories or {'ESSAY': 5, 'WEIBO': 51}[p['category']] in categories)]
        found.sort(key=lambda p: (p['updatedTime'], p['id']), reverse=True)
        return 200, {'totals': len(found), 'posts': [s.post_json(p) for p in page(found, q)]}
    if rest == '/posts/suggestion':
        keyword = q.get('keyword', '').lower()
        titles = sorted({re.sub(r'（\d+）$', '', p['title']) for p in s.posts.values()
                         if p['title'] and keyword and keyword in p['title'].lower()})
        return 200, titles[:10]
    if rest == '/posts/hotQueries':
        return 200, [k for k, _ in sorted(s.searches.items(), key=lambda kv: (-kv[1], kv[0]))][:10]
    match = re.fullmatch(r'/posts/(\d+)/(update|offline)', rest)
    if match:
        post = s.posts[int(match.group(1))]
        if match.group(2) == 'offline':
            post['offline'] = True
        else:
            named = {name: t['id'] for t in s.topics.values() for name in (str(t['id']), t['name'], t['title'])}
            post['topics'] = [named[t.strip()] for t in q['topics'].split(',') if t.strip()]
            post['tags'] = [t for t in q['tags'].split(',') if t]
        return 200, s.post_json(post)
    if rest == '/posts/pick_post':
        if int(q['postId']) not in s.picks:
            s.picks.insert(0, int(q['postId']))
        return 200, {'code': 0}
    if rest == '/posts/picks':
        picked = [s.posts[p] for p in s.picks if int(q['topicId']) in s.posts[p]['topics']]
        return 200, [s.post_json(p) for p in picked[:int(q.get('rows', 10))]]
    return None


def make_key(state_dir):
    """A self-signed key for the https hosts, and the trust store that holds its certificate."""
    cert, key, store = (os.path.join(state_dir, n) for n in ('cert.pem', 'key.pem', 'truststore.p12'))
    if not os.path.exists(store):
        os.makedirs(state_dir, exist_ok=True)
        names = ','.join('DNS:' + h for h in TLS_HOSTS)
        subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '3650', '-keyout', key,
                        '-out', cert, '-subj', '/CN=' + TLS_HOSTS[0], '-addext', 'subjectAltName=' + names],
                       check=True, capture_output=True)
        subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'server-stand-in', '-file', cert,
                        '-keystore', store, '-storetype', 'PKCS12', '-storepass', 'changeit'],
                       check=True, capture_output=True)
    return cert, key


def main():
    state_dir = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, '..', '..', 'target', 'server')
    with open(os.path.join(HERE, 'seed.json'), encoding='utf-8') as f:
        Handler.state = State(json.load(f))
    cert, key = make_key(state_dir)
    http = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    https = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    https.socket = context.wrap_socket(https.socket, server_side=True)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    print('server stand-in ready on 127.0.0.1:80 and :443', flush=True)
    http.serve_forever()


if __name__ == '__main__':
    main()
