// 話す間隔（秒）
def getSpan(){ 10 }

// ニュースを読むRSS 1.0のURL
[
	"http://localhost:8000/news.rdf",
]
