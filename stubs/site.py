# Stand-in for the WordPress site that Vhona reads: a small server on this machine that answers the REST routes
# that the app calls (wp-json/wp/v2/posts and comments) from site.json, and serves the posts' images.
import html, json, os, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'site.json'), encoding='utf-8') as f:
    DATA = json.load(f)
API = '/wp-json/wp/v2/'


def ids(value):
    return {int(v) for v in value.replace(',', ' ').split()}


def with_count(post):
    return dict(post, comment_count=sum(c['post'] == post['id'] for c in DATA['comments']))


class Site(BaseHTTPRequestHandler):
    def send(self, code, body):
        kind = 'image/png'
        if not isinstance(body, bytes):
            kind = 'application/json; charset=UTF-8'
            body = json.dumps(body, ensure_ascii=False).replace('{site}', 'http://%s/' % self.headers['Host']).encode()
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        image = os.path.join(HERE, 'images', os.path.basename(url.path))
        if url.path.startswith('/images/') and os.path.isfile(image):
            with open(image, 'rb') as f:
                return self.send(200, f.read())
        if url.path.startswith(API + 'posts/'):
            post = next((p for p in DATA['posts'] if url.path == API + 'posts/%d' % p['id']), None)
            return self.send(200, with_count(post)) if post else self.send(404, {'code': 'rest_post_invalid_id'})
        if url.path == API + 'posts':
            posts = DATA['posts']
            if 'slug' in q:
                posts = [p for p in posts if p['slug'] == q['slug']]
            if 'categories' in q:
                posts = [p for p in posts if ids(q['categories']) & set(p['categories'])]
            if 'exclude' in q:
                posts = [p for p in posts if p['id'] not in ids(q['exclude'])]
            return self.send(200, [with_count(p) for p in posts[:int(q.get('per_page', 10))]])
        if url.path == API + 'comments':
            return self.send(200, [c for c in DATA['comments'] if str(c['post']) == q.get('post', str(c['post']))])
        self.send(404, {'code': 'rest_no_route'})

    def do_POST(self):
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(int(self.headers['Content-Length'])).decode()).items()}
        missing = [f for f in ('post', 'author_name', 'author_email', 'content') if not form.get(f, '').strip()]
        if urlsplit(self.path).path != API + 'comments':
            return self.send(404, {'code': 'rest_no_route'})
        if missing:
            return self.send(400, {'code': 'rest_missing_callback_param', 'params': missing})
        comment = {'id': len(DATA['comments']) + 1, 'post': int(form['post']), 'author_name': form['author_name'],
                   'date': time.strftime('%Y-%m-%dT%H:%M:%S'), 'content': {'rendered': '<p>%s</p>' % html.escape(form['content'])}}
        DATA['comments'].append(comment)
        self.send(201, comment)


server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Site)
print('Site stand-in on http://localhost:%d/' % server.server_port, flush=True)
server.serve_forever()
